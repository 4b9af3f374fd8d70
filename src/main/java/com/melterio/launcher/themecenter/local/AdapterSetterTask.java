/*
 * Delayed task that, when run, fills the activity's grid with a new AppListAdapter built from the
 * activity's base context.
 */
package com.melterio.launcher.themecenter.local;

class AdapterSetterTask implements Runnable
{

    final LocalThemeActivity activity;

    AdapterSetterTask(LocalThemeActivity activity)
    {
       this.activity = activity;
        
    }

    @Override
    public void run()
    {
       activity.gridView.setAdapter(new AppListAdapter(activity.getBaseContext()));
        
    }
    
};
