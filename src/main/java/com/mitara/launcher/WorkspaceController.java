/*
 * Reacts to a screen-index broadcast by loading that screen's entries from WorkspaceDataLoader and
 * pushing them into the ItemsSource. Each entry's icon bytes become a texture and its title
 * becomes cached text. Requests come back through onComplete and are matched by identity against
 * the three Request fields. The loader's workspace count decides how many loaded items are set as
 * visible and how many are appended after them.
 */
package com.mitara.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.launcher.CommandDispatcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.render.TextTexture;
import com.melterio.render.TextureManager;

import junit.framework.Assert;

public class WorkspaceController implements RequestCallback{
    /**
     * Static, so every controller shares the last index set either by the setter or by a
     * screen-index broadcast.
     */
    private static int currentScreenIndex = 0;

    public static void setCurrentScreenIndex(int screenIndex) {
        currentScreenIndex = screenIndex;
    }

    private CommandDispatcher commandDispatcher;
    private WorkspaceDataLoader dataLoader;
    ItemsSource launcher;

    public WorkspaceController(ItemsSource launcher) {
        // The source is also cast to Context for the dispatcher and the loader, so it must be a
        // Context as well.
        Assert.assertNotNull(launcher);
        this.launcher = launcher;
        initReceivers();
    }

    public void startDispatching() {
        commandDispatcher.unregister();
    }

    private void initReceivers() {
        screenOnReceiver= new Request(Intent.ACTION_SCREEN_ON, this);
        screenIndexReceiver = new Request("com.smartimanos.launcher.ACTION_SCREEN_INDEX", this);
        userPresentReceiver = new Request(Intent.ACTION_USER_PRESENT, this);
        commandDispatcher = new CommandDispatcher((Context) launcher);
        // Only the screen-index request is registered with the dispatcher here.
        commandDispatcher.register(screenIndexReceiver);

        dataLoader = new WorkspaceDataLoader((Context) launcher);
    }

    @Override
    public void onComplete(Request request) {
      // Matched by reference, so only these exact Request objects trigger a handler; any other
      // request is ignored.
      if(screenOnReceiver == request) {
          onScreenOn();
      }else if(screenIndexReceiver == request) {
          handleScreenIndexIntent();
      }else if(userPresentReceiver == request) {
          onUserPresent();
      }
    }

    public void onScreenOn() {

    }

    public void onUserPresent() {
        onReady();
    }

    private void onReady() {

    }



    //监听屏幕索引广播的条目
    private Request screenIndexReceiver;

    //监听屏幕开启广播的条目
    private Request screenOnReceiver;

    //监听手机解锁广播的条目
    private Request userPresentReceiver;



    public int getWorkspaceCount() {
        return dataLoader.getWorkspaceCount();
    }

    //处理屏幕索引广播，加载对应屏幕的条目
    public void handleScreenIndexIntent() {
        if (screenIndexReceiver.getResult() instanceof android.content.Intent) {
            // A missing extra falls back to screen 0.
            currentScreenIndex=((Intent)screenIndexReceiver.getResult()).getIntExtra("current_screen_index", 0);
            ItemInfo[] entries = dataLoader.loadEntries(currentScreenIndex);
            // The old items go before the new ones are set and added.
            launcher.clear();
            setWorkspaceInfos(entries);
        }
    }

    public void setWorkspaceInfos(ItemInfo[] entries) {
        TextTexture textTexture = launcher.getSnapshot().getTextCache().getTextTexture(com.melterio.product.app.LauncherConfig.launcherFont);
        AppInfo[] appInfos = new AppInfo[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Keys depend only on position, so a reload replaces the texture stored under the same
            // index.
            String key = "t_icon" + i;

            ItemInfo entry = entries[i];
            if (entry.title == null) {
                entry.title = "";
            }

            Bitmap bitmap2 = BitmapFactory.decodeByteArray(entry.icon, 0, entry.icon.length);
            Bitmap bitmap = Bitmap.createScaledBitmap(bitmap2, LauncherConfig.iconSizeWithShadow, LauncherConfig.iconSizeWithShadow, true);
            TextureManager textureManager1 = launcher.getSnapshot().getTextureManager();
            try {
                textureManager1.removeTexture(key);
            }catch (Exception e){
                // 旧纹理不存在时忽略
            }

            textureManager1.createTexture(bitmap, key, false);
            // Both bitmaps are recycled only after the texture has been created from the scaled
            // one.
            bitmap2.recycle();
            bitmap.recycle();
            textTexture.add(entry.title, false);
            appInfos[i] = new AppInfo(i, entry.title);
            appInfos[i].messagesNumber = entry.messageCount;
        }
        // Titles are queued in the loop and flushed once.
        textTexture.flush();
        // With 9 screen entries and 4 bookmarks, items 0 to 8 become visible and 9 to 12 are added
        // after them; the count comes from the last loadEntries call.
        AppInfo[] visibleItems = new AppInfo[getWorkspaceCount()];
        System.arraycopy(appInfos, 0, visibleItems, 0, getWorkspaceCount());
        Log.i("wow", "now set workspaceInfos  : " + visibleItems + "  , len is : " + visibleItems.length);
        launcher.setItems(visibleItems);
        AppInfo[] bkItems = new AppInfo[appInfos.length - getWorkspaceCount()];
        System.arraycopy(appInfos, getWorkspaceCount(), bkItems, 0, appInfos.length - getWorkspaceCount());
        launcher.addItems(bkItems);
    }


}
