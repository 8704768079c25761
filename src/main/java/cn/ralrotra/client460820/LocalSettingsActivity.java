/*
 * Builds a settings screen in code for background notifications, vibration, the check interval,
 * and the hours between which checks run. createPreferenceHierarchy reads current values from the
 * "cn.ralrotra.client460820_preferences" file and fills five preferences. It attaches listeners
 * that refresh each summary, and four of them also write the new value to that file themselves.
 * Switching notifications starts or stops CheckNewService, and choosing an interval stops and then
 * starts it again.
 */
package cn.ralrotra.client460820;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class LocalSettingsActivity extends PreferenceActivity{
	/**
	 * entries and entryValues are parallel arrays: the label at index 0 belongs to the value at
	 * index 0. That value is in milliseconds, 21600000 = 6 × 3,600,000, matching the six-hour
	 * label.
	 */
	final String[] entries = new String[]{"每6小时"};
	final String[] entryValues = new String[]{"21600000"};
	/**
	 * Hours are strings so each can serve as both label and stored value. Start hours run 0 to 12
	 * and end hours 13 to 24, so any start that can be picked comes before any end.
	 */
	final String[] starttime = new String[]{"0","1","2","3","4","5","6","7","8","9","10","11","12"};
	final String[] endtime = new String[]{"13","14","15","16","17","18","19","20","21","22","23","24"};
	
	@Override
    protected void  onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setPreferenceScreen(createPreferenceHierarchy());
        getListView().setBackgroundColor(Color.TRANSPARENT);
        // A transparent cache colour hint keeps the list from filling with the default dark colour while
        // it scrolls over contentbg.
        getListView().setCacheColorHint(Color.TRANSPARENT);
		// This later call replaces the transparent background set above, so the list is drawn in
		// contentbg.
		getListView().setBackgroundColor(getResources().getColor(R.color.contentbg));
    } 
 
	private PreferenceScreen createPreferenceHierarchy() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        
 
        // Defaults apply when a key was never written: interval 21600000, start hour 7, end hour
        // 20.
        SharedPreferences sharedPreferences = getSharedPreferences("cn.ralrotra.client460820_preferences", MODE_PRIVATE);
        boolean vibrate = sharedPreferences.getBoolean("vibrate", false);
        String lastID = sharedPreferences.getString("lastID", "0");
        String interval = sharedPreferences.getString("interval", "21600000");
        String startHour = sharedPreferences.getString("starttime", "7");
        String endHour = sharedPreferences.getString("endtime", "20");
        
        // Only the resource string "1" makes the default on. The box's checked state is read from
        // the PreferenceManager's own preferences under "bgnotification", falling back to that
        // default.
        Boolean bgDefault = this.getString(R.string.BackgroundNotification).equals("1");
        final CheckBoxPreference BgNotificationCK = new CheckBoxPreference(this);
        BgNotificationCK.setTitle("启用后台通知");
        
        BgNotificationCK.setKey("bgnotification");
        BgNotificationCK.setDefaultValue(bgDefault);
        boolean checked =  getPreferenceManager().getSharedPreferences().getBoolean("bgnotification", bgDefault);
        BgNotificationCK.setSummary(checked ? "已开启" : "已关闭");
        BgNotificationCK.setChecked(checked);
        
        
        final CheckBoxPreference VibrateCK = new CheckBoxPreference(this);
        VibrateCK.setTitle("通知时振动");
        VibrateCK.setKey("vibrate");
        VibrateCK.setDefaultValue(true);
        // Here the box falls back to true when "vibrate" has never been stored.
        checked =  getPreferenceManager().getSharedPreferences().getBoolean("vibrate", true);
        VibrateCK.setSummary(checked ? "已开启" : "已关闭");
        VibrateCK.setChecked(checked);
        
        
        final ListPreference cknc = new ListPreference(this);
        cknc.setTitle("检查新内容");
        cknc.setKey("checknewcontent");
	    cknc.setEntries(entries);
	    cknc.setEntryValues(entryValues);
	    // If the stored interval is not in entryValues, getEntry() returns null and the summary
	    // stays empty.
	    cknc.setValue( interval );
	    cknc.setSummary(cknc.getEntry());
	    cknc.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// Only the one known value refreshes the summary. The value is saved under
				// "interval", not under the key "checknewcontent", and "interval" is what
				// createPreferenceHierarchy reads back.
				if( entryValues[0].equals(newValue) )
					cknc.setSummary(entries[0]);
				
				SharedPreferences sharedPreferences = getSharedPreferences("cn.ralrotra.client460820_preferences", MODE_PRIVATE);
			
				Editor editor = sharedPreferences.edit();
				editor.putString("interval", (String)newValue);
				editor.commit();
				
				// commit() has finished writing before the service is stopped and started again.
				stopService(new Intent(LocalSettingsActivity.this, CheckNewService.class));
				startService(new Intent(LocalSettingsActivity.this, CheckNewService.class)); 
				// Returning true lets the ListPreference accept the new value as well.
				return true;
			}
	    	
	    });
	    
	    final ListPreference StartTimeList = new ListPreference(this);
	    StartTimeList.setTitle("检测开始时间");
	   
	    StartTimeList.setKey("starttime");
	    StartTimeList.setEntries(starttime);
	    StartTimeList.setEntryValues(starttime);
	    StartTimeList.setValue( startHour );
	    // The summary appends 点 to the hour, so a stored "7" shows as 7点.
	    StartTimeList.setSummary(startHour + "点");
	    StartTimeList.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				
				StartTimeList.setSummary(newValue + "点");
				
				SharedPreferences sharedPreferences = getSharedPreferences("cn.ralrotra.client460820_preferences", MODE_PRIVATE);
			
				Editor editor = sharedPreferences.edit();
				editor.putString("starttime", (String)newValue);
				editor.commit();
				
				return true;
			}
	    	
	    });
	    
	    final ListPreference EndTimeList = new ListPreference(this);
	    EndTimeList.setTitle("检测结束时间");
	   
	    EndTimeList.setKey("endtime");
	    EndTimeList.setEntries(endtime);
	    EndTimeList.setEntryValues(endtime);
	    EndTimeList.setValue( endHour );
	    EndTimeList.setSummary(endHour + "点");
	    EndTimeList.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				
				EndTimeList.setSummary(newValue + "点");
				
				SharedPreferences sharedPreferences = getSharedPreferences("cn.ralrotra.client460820_preferences", MODE_PRIVATE);
			
				Editor editor = sharedPreferences.edit();
				editor.putString("endtime", (String)newValue);
				editor.commit();
				
				return true;
			}
	    	
	    });	    
	    
        
        BgNotificationCK.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is the box's new checked state as a Boolean. After true is returned,
				// the preference itself saves it under "bgnotification".
				if( (Boolean) newValue )
				{
					startService(new Intent(LocalSettingsActivity.this, CheckNewService.class));
					
					BgNotificationCK.setSummary("已启用");
				
				}
				else
				{
					
					stopService(new Intent(LocalSettingsActivity.this, CheckNewService.class));
					
					BgNotificationCK.setSummary("已关闭");
									
				}
				
				return true; //改变后生效
			}
        	
        }); 	 	    
	    VibrateCK.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				// The summary follows the new state, and the value is written under "vibrate", the
				// same key the box reads.
				VibrateCK.setSummary(((Boolean)newValue) ? "已开启" : "已关闭");
				
				SharedPreferences pre = getSharedPreferences("cn.ralrotra.client460820_preferences",Context.MODE_PRIVATE);
				pre.edit().putBoolean("vibrate", ((Boolean)newValue)).commit();
								
				return true;
			}
	    	
	    });
	    
        // The order of the addPreference calls sets the order on screen.
        root.addPreference(BgNotificationCK);
        root.addPreference(VibrateCK);
        root.addPreference(cknc);
        
        root.addPreference(StartTimeList);
        root.addPreference(EndTimeList);
        return root;
    }
}
