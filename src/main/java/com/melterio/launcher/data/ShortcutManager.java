/*
 * Receives launcher requests as an action code plus an Intent and turns each into a database job.
 * onAction sends codes 6 to 9 to handlers that read the intent extras and build a PendingShortcut
 * or a string array. Each handler then runs a DbTask with the same code directly on the calling
 * thread. Badge requests are also kept in a static pending list that DbTask clears once a row
 * changes, and identical requests are dropped while a match is pending.
 */
package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import com.mitara.launcher.LauncherDataListener;
import com.mitara.launcher.LauncherUtils;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.ThemeManager;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.views.IconStyle;
import com.melterio.util.DrawableBitmaps;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class ShortcutManager {
    private static ShortcutManager instance;
    /**
     * Shared with DbTask, which removes an entry after a badge update changes a row; entries whose
     * update changed nothing stay here.
     */
    static ArrayList<PendingShortcut> pendingShortcuts = new ArrayList<PendingShortcut>();

    private ShortcutManager() {
    }

    /**
     * Creates the single instance on first use; synchronized so two first calls cannot build two
     * managers.
     */
    public static synchronized ShortcutManager getInstance() {
        if (instance == null) {
            instance = new ShortcutManager();
        }
        return instance;
    }

    // 6: message count, 7: install shortcut, 8: uninstall shortcut, 9: queue widget
    public void onAction(int what, Intent intent) {
    	// Each handler hands DbTask the same code it was dispatched with; any other code is
    	// ignored.
    	switch(what) {
    		case 6:
    			addShortcut(intent);
        		break;
        	case 7:
        		installShortcut(intent);
        		break;
        	case 8:
        		deleteShortcut(intent);
        		break;
        	case 9:
        		queueWidget(intent);
        		break;
        	default:
        		break;
    	}
    }

    private void addShortcut(Intent intent) {
    	int messagesNumber = 0;
    	String packageName = intent.getStringExtra("extra_packagename");
        String componentName = intent.getStringExtra("extra_componentname");
        // The count extra is read only when both names are non-blank; otherwise the request
        // carries 0, and a negative count is clamped to 0, e.g. -5 becomes 0.
        if (packageName != null && packageName.trim().length() > 0 && componentName != null && componentName.trim().length() > 0) {
        	messagesNumber = intent.getIntExtra("extra_message_count", 0);
            if(messagesNumber < 0) {
            	messagesNumber = 0;
            }
        }
        PendingShortcut pendingShortcut = new PendingShortcut(this, packageName,
        		componentName, messagesNumber);
        // A pending request with the same names and count turns this one into a no-op, so a
        // request whose update changed no row blocks later identical ones.
        if(pendingShortcuts != null && isDuplicate(pendingShortcut)) {
        	return;
        }
        // Added before posting because DbTask removes it from this list when the update succeeds.
        pendingShortcuts.add(pendingShortcut);
        post(6, pendingShortcut);
    }

    private static final String PUP_LOG_TAG = "PackageUpdater";
    private void installShortcut(Intent intent) {
    	if (intent == null) {
    		return ;
    	}

    	Launcher launcher = Launcher.getInstance();
    	if (launcher == null) {
    		return ;
    	}

    	Intent shortCutIntent = (Intent) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (shortCutIntent == null) {
        	Log.i(PUP_LOG_TAG, "Internal intent is null");
        	return ;
        }

        // The duplicate extra defaults to true when absent.
        boolean duplicate = intent.getBooleanExtra("duplicate",true);
        String name = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        // An installed shortcut with this intent and name stops the install whatever the duplicate
        // flag says.
        if (LauncherModel.itemMap != null
        		&& LauncherModel.isShortcutInstalled(launcher, shortCutIntent, name)) {
            Log.i(PUP_LOG_TAG, "Can not add duplicated shortcut");
            return ;
        }
        int messagesNumber = 0;
        //1.1 resolve the label
        if (name == null) {
        	// Without a name extra the target activity's label is used; if that activity is not
        	// found the install is abandoned.
        	try {
				final PackageManager pm = launcher.getPackageManager();
                final ActivityInfo infos = pm.getActivityInfo(shortCutIntent.getComponent(), 0);
                name = (infos.loadLabel(pm)).toString();
			} catch (PackageManager.NameNotFoundException e) {
				Log.i(PUP_LOG_TAG, e.getMessage());
				return ;
			}
        }
        //1.2 resolve the duplicated flag
        if(duplicate) {
        	// A count of 1 tells DbTask to insert even when a row with the same intent exists; 0
        	// makes it skip in that case.
        	messagesNumber = 1;
        }
        //1.3 resolve the icon
        Bitmap icon = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // The icon comes from the bitmap extra, then the icon resource extra, then the target
        // activity's icon drawn at iconBitmapSize square; if all of these fail nothing is
        // installed.
        if (icon == null) {
        	icon = loadIconResource(intent);
        	if(icon == null) {
	        	final PackageManager pm = launcher.getPackageManager();
                ActivityInfo infos = null;
				try {
					infos = pm.getActivityInfo(shortCutIntent.getComponent(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if(infos != null ) {
	                icon = DrawableBitmaps.drawToBitmap(infos.loadIcon(pm), LauncherConfig.iconBitmapSize, LauncherConfig.iconBitmapSize);
                }
        	}
        }

        if (icon != null) {
            // The theme's icon style decorates the bitmap, and the undecorated one is kept as
            // iconOriginal.
            final IconStyle ui = ((ThemeUiLoader) ThemeManager.peekInstance().getUiController()).iconUi;
            Bitmap decoratedIcon = ui.decorateIcon(launcher, null, icon);
            PendingShortcut pendingShortcut = null;
            try {
            	// The constructor throws when the intent resolves to no component, which leaves
            	// pendingShortcut null and skips the insert.
            	pendingShortcut = new PendingShortcut(this, shortCutIntent, messagesNumber, name,  decoratedIcon);
            } catch(IllegalArgumentException re) {
            	// the intent does not resolve to an activity
            }
            if (pendingShortcut != null) {
	            pendingShortcut.iconOriginal = icon;
	            // On API level 18 and above, an action starting with
	            // android.intent.action.CALL_PRIVILEGED is rewritten to ACTION_CALL before the row
	            // is stored.
	            if (Build.VERSION.SDK_INT > 17) {
	                if (pendingShortcut.intent != null && pendingShortcut.intent.getAction() != null
	                    && pendingShortcut.intent.getAction().startsWith("android.intent.action.CALL_PRIVILEGED")) {
	                pendingShortcut.intent.setAction(Intent.ACTION_CALL);
	                }
	            }

            post(7, pendingShortcut);
           }
        }
    }
    private void queueWidget(Intent intent){
        if(intent != null) {
	        Launcher launcher = Launcher.getInstance();
	        if(launcher != null) {
		        // Widget requests keep the whole intent; DbTask.insertWidget reads the component,
		        // title and spans from its extras.
		        PendingShortcut pendingShortcut = new PendingShortcut(this, intent, 0,  null,null);
		        post(9, pendingShortcut);
	        }
        }

    }
    private Bitmap loadIconResource(Intent intent) {
    	if (intent == null) {
            return null;
        }

    	Launcher launcher = Launcher.getInstance();
        if (launcher == null) {
            return null;
        }

    	// Only a ShortcutIconResource extra is used; any other extra type makes the method return
    	// null.
    	Parcelable extra = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        if (extra != null && extra instanceof Intent.ShortcutIconResource) {
        	Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) extra;
            try {
                final PackageManager packageManager = launcher.getPackageManager();
                Resources resources = packageManager.getResourcesForApplication(iconResource.packageName);
                // With null type and package, getIdentifier needs the full "package:type/name"
                // form; an unknown name gives 0, and getDrawable then throws
                // Resources.NotFoundException, which is caught below.
                final int id = resources.getIdentifier(iconResource.resourceName, null, null);
                Drawable drawable = resources.getDrawable(id);
                // Zero width and height are passed through to DrawableBitmaps, whose sizing
                // rule keeps the drawable's own size for zeros.
                return DrawableBitmaps.drawToBitmap(drawable, 0, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(PUP_LOG_TAG, e.toString());
            } catch (Resources.NotFoundException e) {
                Log.e(PUP_LOG_TAG, e.toString());
            }
        }

        return null;
    }

    private void deleteShortcut(Intent intent) {
    	Launcher launcher = Launcher.getInstance();
    	if (launcher == null) {
    		return ;
    	}

    	String name = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        boolean duplicate = intent.getBooleanExtra("duplicate",true);
        Intent shortCutIntent = (Intent) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // A missing target intent, or one whose URI form is empty, is rejected before any query.
        if (shortCutIntent == null || shortCutIntent.toUri(0).isEmpty()) {
            Log.i(PUP_LOG_TAG, "Can not handle empty intent");
            return;
        }
        // The array order of title, duplicate flag as text and intent URI is the order
        // removeFromDatabase reads.
        DbTask dbTask = new DbTask(this,
                launcher, 8, new String[] {name, String.valueOf(duplicate), shortCutIntent.toUri(0)});
        // Runs on the calling thread, like post.
        dbTask.run();
    }

    /**
     * Runs the task at once on the caller's thread rather than queueing it.
     */
    private void post(int what, PendingShortcut pendingShortcut){
    	final Launcher launcher = Launcher.getInstance();
    	if(launcher == null) {
    		return;
    	}
        DbTask dbTask = new DbTask(this, launcher, what, pendingShortcut);
        dbTask.run();
    }
    // true if a matching request is already pending
    private boolean isDuplicate(PendingShortcut compare) {
    	boolean isDuplicated = false;
    	int size ;
    	// A null or empty list means there is no duplicate.
    	if(pendingShortcuts == null || pendingShortcuts.isEmpty()) {
    		return isDuplicated;
    	}
        size =  pendingShortcuts.size();
        for (int i = 0; i < size; i++) {
        	PendingShortcut pendingShortcut = pendingShortcuts.get(i);
            if(pendingShortcut.matches(compare)) {
                isDuplicated = true;
                break;
            }
        }
        return isDuplicated;
    }

    // data: title, duplicate flag, intent uri
    void removeFromDatabase(String[] data) {
    	Launcher launcher = Launcher.getInstance();
    	if (launcher == null) {
    		return ;
    	}
    	// data must hold at least three entries in the order deleteShortcut packs them.
    	String name = data[0];
        // parseBoolean gives true only for "true", ignoring case, so any other text limits removal
        // to one row.
        boolean duplicate = Boolean.parseBoolean(data[1]);
        String uri = data[2];
    	String selection =  "title = ?";
    	long id;
    	ContentResolver resolver = launcher.getContentResolver();
        String[] proj = new String[] {"_id", "intent"} ;
        Cursor c = null;
        try {
        	// Rows are first narrowed to type 1 shortcuts with this title; String.valueOf turns a
        	// null title into the text "null".
        	String sel = selection + " AND itemType = '1'";
        	c = resolver.query(LauncherProvider.ITEM_INFOS_URI, proj, sel, new String[] {String.valueOf(name)}, null);
        	if (c == null || !c.moveToFirst()) {
        		return ;
        	}
        	do {
        		String savedData = c.getString(1);
        		// The stored intent must equal the URI string exactly; rows with the same title
        		// but a different intent are left alone.
        		if (uri.equals(savedData)) {
        			id = c.getLong(0);
        			sel = "_id = '" + String.valueOf(id) + "'";
        			int count = resolver.delete(LauncherProvider.ITEM_INFOS_URI, sel, null);
        			// The model and the listener are updated only if a row was actually deleted.
        			if (count > 0 && LauncherModel.itemMap != null) {
        				ItemInfo removed = LauncherModel.itemMap.remove(Long.valueOf(id));
        				// The workspace drops the shortcut's cell too.
        				LauncherDataListener listener = LauncherModel.callbacks != null ? LauncherModel.callbacks.get() : null;
        				if (removed != null && listener != null) {
        					listener.onItemRemoved(removed);
        				}
        			}
        			// With the flag false the loop stops after the first matching row; with it
        			// true every row with this title and intent goes, e.g. two identical copies
        			// are both removed.
        			if (!duplicate) {
        				return ;
        			}
        		}
        	} while (c.moveToNext());
        } finally {
			if(c != null) {
				c.close();
			}
        }
    }

    ContentValues toContentValues(PendingShortcut pendingShortcut) {
    	Intent intent = pendingShortcut.intent;
    	ContentValues values = new ContentValues();
        values.put("packageName", pendingShortcut.packageName);
        values.put("componentName", pendingShortcut.componentName);
        values.put("title", pendingShortcut.title);
        // The count is always stored as 0; the request's count only steered DbTask's duplicate
        // check.
        values.put("messagesNumber", 0);
        values.put("intent", intent.toUri(0));
        // The icon column gets the decorated icon converted by LauncherUtils, and iconori gets the
        // undecorated one only when it is present.
        values.put("icon", LauncherUtils.softBitmapToBytes(
                    new SoftReference<Bitmap>(pendingShortcut.icon), pendingShortcut.packageName, pendingShortcut.componentName));
        if (pendingShortcut.iconOriginal != null) {
            values.put("iconori", LauncherUtils.recycledBitmapToBytes(new SoftReference<Bitmap>(pendingShortcut.iconOriginal), pendingShortcut.packageName, pendingShortcut.componentName));
        }
        values.put("itemType", (byte) 1);
        // Type 1 with area -100 and both indexes at -1, the same placement values insertWidget
        // writes.
        values.put("area", (byte) -100);
        values.put("cellIndex", -1);
        values.put("pageIndex", -1);
        values.put("lastActivateTime", System.currentTimeMillis());
        return values;
    }
}
