package com.melterio.launcher.ui.controlcenter.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melterio.launcher.ui.controlcenter.music.BroadcastMusicController;
import com.melterio.launcher.ui.controlcenter.music.MusicControllerFactory;
import com.melterio.launcher.ui.controlcenter.music.MusicMonitorRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the music app the control-centre player drives: the installed packages
 * that look like players are listed, and the chosen one is kept in the preferences.
 */
public class MusicPlayerSelector extends Activity implements AdapterView.OnItemClickListener {
    private static final String PREFS = "music_player";
    private static final String KEY_PACKAGE = "selected_package";

    private final List<String> packages = new ArrayList<String>();

    /**
     * The chosen player while it is still installed, otherwise the one MusicControllerFactory
     * builds a full controller for.
     */
    public static String getSelectedPlayer(Context context) {
        String selected = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PACKAGE, null);
        if (selected != null && BroadcastMusicController.isPackageInstalled(context, selected)) {
            return selected;
        }
        return MusicControllerFactory.resolvePackageName(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager packageManager = getPackageManager();
        List<String> labels = new ArrayList<String>();
        String defaultPackage = MusicControllerFactory.resolvePackageName(this);
        if (BroadcastMusicController.isPackageInstalled(this, defaultPackage)) {
            packages.add(defaultPackage);
        }
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if (!packages.contains(info.packageName) && isMusicPackage(info.packageName)
                    && packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                packages.add(info.packageName);
            }
        }
        for (String packageName : packages) {
            try {
                labels.add(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString());
            } catch (PackageManager.NameNotFoundException e) {
                labels.add(packageName);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int selected = packages.indexOf(getSelectedPlayer(this));
        if (selected >= 0) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    private static boolean isMusicPackage(String packageName) {
        for (String part : MusicMonitorRegistry.musicPackages) {
            if (packageName.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PACKAGE, packages.get(position)).apply();
        finish();
    }
}
