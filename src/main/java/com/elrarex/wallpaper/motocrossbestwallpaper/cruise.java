/*
 * Runs a dialog screen driven by strings and counters in the "ziya" preferences and by a JSON
 * config under "midway" that is parsed into obesity. onCreate picks the headline, may hide the
 * secondary button, and preloads interstitials through AdManager while show and click counts stay
 * below the picasso limits. The primary button opens a store page, opens a URI or starts shuttle;
 * the secondary button shows a ready ad or finishes. From the second onResume on, the "executives"
 * value decides whether the screen stays open, and each path resets it to overweightPref.
 */
package com.elrarex.wallpaper.motocrossbestwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class cruise extends Activity{

	private InterstitialAd interstitialAd;
	int intentFlags;
	/**
	 * Counts onResume calls so that the first one, which follows onCreate directly, is not treated
	 * as a return from another screen.
	 */
	long resumeCount;
	String overweightPref, prenatalPref, lucyPref, ekarajPref, matchingPref, eugenePref, zevPref, russiansPref, enactmentPref;
	String edithPref, blankPref, vanessaPref, defeatPref, flavorsPref, patioPref, emulePref, remindPref, givesPref;
	String parodyPref, rebelPref, cakesPref, marketUriPrefix, monumentPref, yoganandPref;
	long declinesCount, recipeCount, redskinsCount, developCount, honorableCount, jessieCount, photoCount;
	Button primaryButton, secondaryButton;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	obesity defaults;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeCount = 0L;
		defaults = new obesity();

		prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);
		overweightPref = prefs.getString("overweight", "");
		prenatalPref = prefs.getString("prenatal", "");
		lucyPref = prefs.getString("lucy", "");
		matchingPref = prefs.getString("matching","");
		eugenePref = prefs.getString("eugene","");
		zevPref = prefs.getString("zev","");
		russiansPref = prefs.getString("russians","");
		enactmentPref = prefs.getString("enactment", "");
		vanessaPref = prefs.getString("vanessa","");
		defeatPref = prefs.getString("defeat","");
		blankPref = "";
		ekarajPref = prefs.getString("ekaraj","");
		patioPref = prefs.getString("patio","");
		parodyPref = prefs.getString("parody", "");
		emulePref = prefs.getString("emule","");
		flavorsPref = prefs.getString("flavors","");
		remindPref = prefs.getString("remind","");
		edithPref = prefs.getString("edith","");
		givesPref = prefs.getString("gives","");
		marketUriPrefix = prefs.getString("burlington","");
		yoganandPref = prefs.getString("yoganand","");
		cakesPref = prefs.getString("cakes","");
		rebelPref = prefs.getString("rebel","");
		monumentPref = prefs.getString("monument","");
		// The "demos" value, or parodyPref when it is unset, must be a whole number, since
		// Integer.parseInt throws NumberFormatException otherwise, including on an empty string.
		intentFlags = Integer.parseInt(prefs.getString("demos",parodyPref));

		SharedPreferences.Editor editor = getSharedPreferences("ziya", Context.MODE_PRIVATE).edit();
		// onResume later compares "executives" against this marker and the values other screens
		// write, to tell where the user came back from.
		editor.putString("executives", overweightPref).apply();

		String config = prefs.getString("midway", "");
		Gson gson = new Gson();
		// cp supplies the two spec strings blackboard31 and blackboard32, from which picasso
		// limits are built, plus zach, injunction and subgroup used in the branch tests.
		obesity cp = gson.fromJson(config, obesity.class);
		declinesCount = prefs.getLong("declines",0);
		recipeCount = prefs.getLong("recipe",0);
		redskinsCount = prefs.getLong("redskins",0);
		developCount = prefs.getLong("develop",0);
		honorableCount = prefs.getLong("honorable",0);
		jessieCount = prefs.getLong("jessie",0);
		photoCount = prefs.getLong("photo", 0);

		setContentView(R.layout.approved);

		primaryButton = (Button)findViewById(R.id.conducts);
		primaryButton.setText(prefs.getString("mortality",""));
		secondaryButton = (Button)findViewById(R.id.wandering);
		secondaryButton.setText(prefs.getString("indonesian",""));

		primaryButton.setOnClickListener(new PrimaryListener(this));
		secondaryButton.setOnClickListener(new ContinueListener(this));

		Button close = (Button)findViewById(R.id.tahoe);
		RatingBar ratingBar = (RatingBar)findViewById(R.id.toner);
		ratingBar.setVisibility(View.GONE);
		close.setOnClickListener(new CloseListener(this));

		if(cp.blackboard31==null)
			cp.blackboard31 = "";
		
		AdManager.init(this);
		// p supplies maxShows, maxClicks, start, period, maxDraw, network, adId and dialogMs for
		// the checks below; it comes from blackboard31 here.
		picasso p = new picasso(cp.blackboard31);
		// chance needs all of: both measures below the picasso thresholds, no "jessie" session
		// yet, "plans" true, and shouldShowAd accepting.
		boolean chance = ((AdManager.getLocalizedCount(this, prenatalPref)<p.maxShows && AdManager.getAvkashCount(this, prenatalPref)<p.maxClicks) 
				&& ( prefs.getLong("jessie",0L)<1  && prefs.getBoolean("plans", false)) 
				&& AdManager.shouldShowAd(this, prenatalPref, p.start, p.period, p.maxDraw));

		// The "methyl" headline is used when any one holds: a nonzero count for russiansPref,
		// chance, at least one "jessie" session, or five or more "photo" counts; otherwise the
		// "acts" headline and the rating bar are shown.
		if((AdManager.getLocalizedCount(this,russiansPref)!=0 || chance || jessieCount>=1 || photoCount>=5)){
			((TextView)findViewById(R.id.basename)).setText(prefs.getString("methyl",""));
		}else{
			((TextView)findViewById(R.id.basename)).setText(prefs.getString("acts",""));
			ratingBar.setVisibility(View.VISIBLE);
			cp = gson.fromJson(config, obesity.class);
			if(cp.blackboard32==null)
				cp.blackboard32 = "";
			p = new picasso(cp.blackboard32);
			
			// Example: declines 2 plus recipe 1 gives 3, which is above a zach of 2; if injunction
			// also equals monumentPref and either "plans" is false or the russiansPref count is 0,
			// the secondary button is hidden. redskins plus develop at 16 with declines plus
			// recipe at 2 hides it as well.
			if(((!prefs.getBoolean("plans", false) || AdManager.getLocalizedCount(this,russiansPref)==0)&& declinesCount+recipeCount>cp.zach && cp.injunction.equals(monumentPref)) || (redskinsCount+developCount>15 && declinesCount+recipeCount>1)){
				((Button)findViewById(R.id.wandering)).setVisibility(View.GONE);

				Button button = ((Button)findViewById(R.id.conducts));
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)button.getLayoutParams();
				// Passing 0 removes the right alignment, so the centring rule alone places the
				// primary button once the secondary one is gone.
				lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				lParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
				button.setLayoutParams(lParams);

				//Update counter
				this.editor = prefs.edit();
				// Each collapse adds one to "photo", and once it reaches 5 the headline test above
				// takes the "methyl" branch on later openings.
				this.editor.putLong("photo", prefs.getLong("photo",0L)+1L);
				this.editor.apply();
				prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);
				//Update counter variable
				photoCount++;
			}
		}
		((TextView)findViewById(R.id.beautiful)).setText(prefs.getString("piston",""));
		((TextView)findViewById(R.id.fake)).setText(prefs.getString("intake",""));

		if(chance){
			// p is still the blackboard31 one unless the else branch above rebuilt it from
			// blackboard32.
			AdManager.setAdType(p.network);
			AdManager.loadInterstitial(p.adId, this, p.dialogMs, prenatalPref);
		}
		if(cp.blackboard32==null)
			cp.blackboard32 = "";
		// From here on, every lucyPref check uses the limits from blackboard32.
		p = new picasso(cp.blackboard32);

		// Same threshold test as chance, but on lucyPref and without shouldShowAd.
		if((AdManager.getLocalizedCount(this, lucyPref)<p.maxShows && AdManager.getAvkashCount(this, lucyPref)<p.maxClicks) && (prefs.getLong("jessie",0L)<1 && prefs.getBoolean("plans", false))){
			AdManager.setAdType(p.network);
			// Preloads an interstitial under lucyPref, which ContinueListener and onResume later
			// expect to find ready.
			AdManager.loadInterstitialLogged(p.adId, this, lucyPref);
		}
	}

	@Override
	protected void onDestroy() {
		SharedPreferences.Editor editor = getSharedPreferences("ziya", Context.MODE_PRIVATE).edit();
		// Leaves "executives" at overweightPref so that a value written by another screen does not
		// outlive this one.
		editor.putString("executives", overweightPref).apply();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		resumeCount++;
		// Only later resumes mean the user came back, for example from the store, the URI or an
		// ad.
		if(resumeCount>1){
			boolean freeze = false;
			if(resumeCount>1){
				// freeze holds when "executives" equals matchingPref or overweightPref, or equals
				// eugenePref while AdManager.lastKey equals prenatalPref. Any other value finishes
				// the activity below.
				if(getSharedPreferences("ziya", Context.MODE_PRIVATE).getString("executives","").equals(matchingPref))
					freeze = true;
				else if(getSharedPreferences("ziya", Context.MODE_PRIVATE).getString("executives","").equals(eugenePref))
					freeze = prenatalPref.equals(AdManager.lastKey);
				else if(getSharedPreferences("ziya", Context.MODE_PRIVATE).getString("executives","").equals(overweightPref))
					freeze = true;
			}
			if(freeze){
				String config = prefs.getString("midway", "");
				Gson gson = new Gson();
				obesity cp = gson.fromJson(config, obesity.class);
				if(cp.blackboard32==null)
					cp.blackboard32 = "";
				picasso p = new picasso(cp.blackboard32);
				if((AdManager.getLocalizedCount(this, lucyPref)<p.maxShows && AdManager.getAvkashCount(this, lucyPref)<p.maxClicks) && (prefs.getLong("jessie",0L)<1 && prefs.getBoolean("plans", false))){
					// A ready ad that was loaded for another key (lastKeyB) is destroyed and
					// replaced, so the ad that is ready matches lucyPref.
					if(AdManager.isAdReady(this)){
						if(!AdManager.lastKeyB.equals(lucyPref)){
							AdManager.destroyAd(this);
							AdManager.setAdType(p.network);
							AdManager.loadInterstitialLogged(p.adId, this, lucyPref);
						}
					}else{
						AdManager.setAdType(p.network);
						AdManager.loadInterstitialLogged(p.adId, this, lucyPref);
					}
				}
			}
			
			// Both branches reset "executives" so the next resume judges afresh; without freeze
			// the screen also closes.
			if(!freeze){
				SharedPreferences.Editor editor = getSharedPreferences("ziya", Context.MODE_PRIVATE).edit();
				editor.putString("executives", overweightPref).apply();
				finish();
			}else{
				SharedPreferences.Editor editor = getSharedPreferences("ziya", Context.MODE_PRIVATE).edit();
				editor.putString("executives", overweightPref).apply();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is handed unchanged to AdManager.onActivityResult.
		AdManager.onActivityResult(requestCode, resultCode, data);
	}

	class PrimaryListener implements View.OnClickListener{

		private final cruise activity;
		obesity config;
		public PrimaryListener(cruise act){
			activity = act;
			// config is parsed once, when the listener is built, so later changes to "midway" are
			// not seen on click.
			config = new Gson().fromJson(prefs.getString("midway",""), obesity.class);
		}

		@Override
		public void onClick(View v) {
			// The store branch is offered only while the russiansPref count is 0, no "jessie"
			// session exists and fewer than five collapses have happened.
			if(AdManager.getLocalizedCount(activity, russiansPref)==0 && (activity.jessieCount<1 && activity.photoCount<5)){
				try {
					// openStorePage runs before the counter update, so "jessie" grows only when
					// starting the store does not throw.
					openStorePage(activity, activity.getPackageName());
					//Update sessions counter
					activity.editor = activity.prefs.edit();
					activity.editor.putLong("jessie",activity.prefs.getLong("jessie", 0)+1L);
					activity.editor.apply();
					prefs = getSharedPreferences("ziya", Context.MODE_PRIVATE);
					//Update sessions counter variable
					activity.jessieCount++;
				} catch (ActivityNotFoundException anf) {
					activity.finish();
				}
			}else if(((activity.declinesCount+activity.recipeCount)%2==0 && config.subgroup.toLowerCase().equals(enactmentPref)) || config.subgroup.toLowerCase().equals(vanessaPref)){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cakesPref+activity.prefs.getString("decoding","")));
				intent.addFlags(intentFlags);
				try{
					// "executives" becomes zevPref before leaving, so on return onResume keeps the
					// screen only if zevPref equals matchingPref or overweightPref, or equals
					// eugenePref while lastKey is prenatalPref.
					getSharedPreferences("ziya", Context.MODE_PRIVATE).edit().putString("executives", zevPref).apply();
					activity.startActivity(intent);
				} catch (android.content.ActivityNotFoundException anfe) {
					activity.finish();
				}
			}else{
				//Open shuttle activity
				Intent i = new Intent(activity, shuttle.class);
				activity.startActivity(i);
			}
		}
	}

	class ContinueListener implements View.OnClickListener{

		private final cruise activity;

		public ContinueListener(cruise act){
			activity = act;
		}

		@Override
		public void onClick(View v) {
			String config = prefs.getString("midway", "");
			Gson gson = new Gson();
			obesity cp = gson.fromJson(config, obesity.class);
			if(cp.blackboard32==null)
				cp.blackboard32 = "";
			picasso p = new picasso(cp.blackboard32);
			// Calls showAd only when every check passes and isAdReady is true; every other case
			// finishes.
			if((AdManager.getLocalizedCount(activity, lucyPref)<p.maxShows && AdManager.getAvkashCount(activity, lucyPref)<p.maxClicks) && (prefs.getLong("jessie",0L)<1 && prefs.getBoolean("plans", false)) && AdManager.shouldShowAd(activity, lucyPref, p.start, p.period, p.maxDraw)){
				if(AdManager.isAdReady(activity)){
					AdManager.showAd(activity, p.dialogMs, lucyPref);
				}else{
					activity.finish();
				}
			}
			else{
				activity.finish();
			}
		}
	}

	class CloseListener implements Button.OnClickListener{

		private final cruise activity;

		public CloseListener(cruise act){
			activity = act;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * Starts marketUriPrefix plus packageName only in the handler whose package equals defeatPref
	 * and ignores every other handler. If none matches, it starts a plain view intent for
	 * yoganandPref plus packageName, which throws ActivityNotFoundException when nothing can
	 * handle it; PrimaryListener catches that and finishes.
	 */
	public void openStorePage(Context context, String packageName) {
		// package name of the preferred store app
		final String storePackage = defeatPref;
		// open the store page of the given package
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUriPrefix + packageName));
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		boolean foundOne = false;
		for (int i = 0; i < list.size(); ++i) {
			final ResolveInfo rInfo = list.get(i);
			// make sure this is the right app store
			final String appName = rInfo.activityInfo.applicationInfo.packageName;
			if (appName.equals(storePackage)) {
				foundOne = true;
				ActivityInfo aInfo = rInfo.activityInfo;
				ComponentName cName = new ComponentName(aInfo.applicationInfo.packageName, aInfo.name);
				// These flags open the store in its own task and clear any activities above its
				// target, so the store page comes up fresh.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(cName);
				context.startActivity(intent);
				break;
			}
		}
		// store app not found, fall back to the alternative URL
		if (!foundOne)
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(yoganandPref + packageName)));
	}
}
