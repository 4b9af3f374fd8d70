/*
 * Builds a full-screen control-center overlay for the launcher scene and animates it in and out.
 * showDefault draws the tile backgrounds into textures and places the tiles on a four-column grid.
 * recordLayout then stores, for each item, its shown, hidden and intermediate center positions,
 * plus a delay and duration that grow with the row. open and close either run tween timelines
 * between those stored positions or snap straight to the end state through applyState. When a
 * timeline ends, ShowCompleteListener or HideCompleteListener applies the final state and starts
 * or stops the tiles' lifecycle. A tap on the panel, or an upward fling, asks the workspace to
 * close it.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.Context;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.mitara.launcher.controller.ScrollListener;
import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.R;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.product.app.LauncherConfig;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.GridHelper;
import com.melterio.util.MaterialHelper;
import com.melterio.util.TextureHelper;
import com.melterio.view.Rectangle;

import java.util.ArrayList;

public class ControlCenterPanel extends Rectangle implements TouchListener, ScrollListener {
    /**
     * gridScale and gridHelper are static, so every new panel replaces the shared gridHelper with
     * a fresh one built from the same scale.
     */
    private static float gridScale = 3f;
    private static GridHelper gridHelper;
    private Launcher launcher;
    private XContext context;
    private TweenManager tweenManager;
    /**
     * Only tiles in this list get onStart/onStop from the panel; the camera tile, both setting
     * tiles, the small-button group and the bottom panel are not in it.
     */
    private ArrayList<BaseTile> tiles = new ArrayList<>();
    /**
     * allItems and the five lists below are parallel: recordLayout appends to all six together, so
     * index i refers to the same item in each.
     */
    private ArrayList<Rectangle> allItems = new ArrayList<>();
    private ArrayList<Vector4> centerPositions = new ArrayList<>();
    private ArrayList<Vector4> offsetPositions = new ArrayList<>();
    private ArrayList<Vector4> targetPositions = new ArrayList<>();
    private ArrayList<Float> delays = new ArrayList<>();
    private ArrayList<Float> durations = new ArrayList<>();
    /**
     * Set to the 1x1 cell size; a hidden item sits this far above its shown center on the y axis.
     */
    private float slideOffset;
    private AdPanel bottomSlider;

    public ControlCenterPanel(XContext context) {
        // The panel starts with touch handling disabled; open turns it on and close turns it off
        // again.
        super(context, 1f, 1f, 1, 1);
        this.setName("ControlCenterPanel");
        this.context = context;
        // Assumes the hosting activity is a Launcher; any other activity makes this cast throw.
        this.launcher = (Launcher) this.context.getActivity();
        this.tweenManager = context.getScene().getTweenManager();

        gridHelper = new GridHelper(gridScale);
        showActive();
        showDefault();

        touchDelegate().setEnabled(false);
        touchDelegate().setRecurseChildren(false);
    }

    /**
     * Gives the panel itself a faint backdrop: black at 0.1 alpha. Registering the DrawAlpha
     * uniform as alpha slot 0 lets later setAlpha calls fade this backdrop.
     */
    private void showActive() {
        Material material = context.getFileManager().loadMaterialDef("Common/MatDefs/Light/alphacolor.j3md").getDefaultTechnique().createMaterial(context.getAssetLoader(), context.getScene().getWorldParams());
        this.materials().add(material);
        material.setFloatValue("BgR", 0f);
        material.setFloatValue("BgG", 0f);
        material.setFloatValue("BgB", 0f);
        material.setFloatValue("BgA", 0.1f);
        setAlphaMaterialId(0, material.getUniformID("DrawAlpha"));
        setBucket(2);
    }

    private void showDefault() {
        Resources res = launcher.getResources();
        float w1 = res.getDisplayMetrics().widthPixels;
        float h1 = res.getDisplayMetrics().heightPixels;
        float padding = res.getDimensionPixelSize(R.dimen.panel_padding);
        float radius = res.getDimensionPixelSize(R.dimen.panel_radius);
        float gap = res.getDimensionPixelSize(R.dimen.panel_gap);
        // Example with width 1080, padding 40 and gap 20: itemSize1 = (1080-80-60)/4 = 235 and
        // itemSize2 = (1080-80-20)/2 = 490. That equals 2*235+20, so a two-wide tile spans two
        // cells plus one gap. itemSize3 = (490-60)/2 = 215, so two circles and three gaps fill a
        // 2x2 cell exactly.
        float itemSize1 = (w1 - padding - padding - 3 * gap) / 4f;    //1X1
        float itemSize2 = (w1 - padding - padding - gap) / 2f;    //2X2
        float itemSize3 = (itemSize2 - 3 * gap) / 2f;
        slideOffset = itemSize1;

        // One Paint, RectF and Canvas are reused for every background. Each bitmap is drawn and
        // turned into a texture before it is detached and recycled. Recycling earlier would free
        // the pixels before the texture reads them.
        Paint paint = new Paint();
        RectF rect = new RectF();
        Canvas canvas = new Canvas();
        paint.setAntiAlias(true);
        // Translucent black is the "normal" background for the rounded tiles; the paint is
        // switched to white below for the enabled 1x1 and 1x2 variants.
        paint.setColor(0x8C000000);
        Bitmap bg2x2 = Bitmap.createBitmap((int) itemSize2, (int) itemSize2, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bg2x2);
        rect.set(0, 0, itemSize2, itemSize2);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Texture bgTexture2x2 = context.getSceneLoader().createTexture(bg2x2, "t_name_ccp_2x2", false);
        canvas.setBitmap(null);
        bg2x2.recycle();

        Bitmap bg2x1 = Bitmap.createBitmap((int) itemSize2, (int) itemSize1, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bg2x1);
        rect.set(0, 0, itemSize2, itemSize1);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Texture bgTexture2x1 = context.getSceneLoader().createTexture(bg2x1, "t_name_ccp_2x1", false);
        canvas.setBitmap(null);
        bg2x1.recycle();

        Bitmap bg1x2 = Bitmap.createBitmap((int) itemSize1, (int) itemSize2, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bg1x2);
        rect.set(0, 0, itemSize1, itemSize2);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Texture bgTexture1x2 = context.getSceneLoader().createTexture(bg1x2, "t_name_ccp_1x2", false);
        canvas.setBitmap(null);
        bg1x2.recycle();

        Bitmap bg1x1 = Bitmap.createBitmap((int) itemSize1, (int) itemSize1, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bg1x1);
        rect.set(0, 0, itemSize1, itemSize1);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Texture bgTexture1x1Normal = context.getSceneLoader().createTexture(bg1x1, "t_name_ccp_1x1_normal", false);
        canvas.setBitmap(null);
        bg1x1.recycle();

        paint.setColor(Color.WHITE);
        Bitmap bg1x1Enable = Bitmap.createBitmap((int) itemSize1, (int) itemSize1, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bg1x1Enable);
        rect.set(0, 0, itemSize1, itemSize1);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Texture bgTexture1x1Enable = context.getSceneLoader().createTexture(bg1x1Enable, "t_name_ccp_1x1_enable", false);
        canvas.setBitmap(null);
        bg1x1Enable.recycle();

        Bitmap bg1x2Enable = Bitmap.createBitmap((int) itemSize1, (int) itemSize2, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bg1x2Enable);
        rect.set(0, 0, itemSize1, itemSize2);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Texture bgTexture1x2Enable = context.getSceneLoader().createTexture(bg1x2Enable, "t_name_ccp_1x2_enable", false);
        canvas.setBitmap(null);
        bg1x2Enable.recycle();

        // The small buttons use filled circles rather than rounded rectangles: one color for the
        // normal texture and another for the enabled texture.
        paint.setColor(0xFF424242);
        Bitmap bg_small_normal = Bitmap.createBitmap((int) itemSize3, (int) itemSize3,
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bg_small_normal);
        rect.set(0, 0, itemSize3, itemSize3);
        canvas.drawCircle(itemSize3 / 2f, itemSize3 / 2f, itemSize3 / 2f, paint);
        Texture bgTextureNormal = context.getSceneLoader().createTexture(bg_small_normal, "t_name_ccp_small_normal", false);
        canvas.setBitmap(null);
        bg_small_normal.recycle();

        paint.setColor(0xFF007AFF);
        Bitmap bg_small_enable = Bitmap.createBitmap((int) itemSize3, (int) itemSize3,
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bg_small_enable);
        rect.set(0, 0, itemSize3, itemSize3);
        canvas.drawCircle(itemSize3 / 2f, itemSize3 / 2f, itemSize3 / 2f, paint);
        Texture bgTextureEnable = context.getSceneLoader().createTexture(bg_small_enable, "t_name_ccp_small_enable", false);
        canvas.setBitmap(null);
        bg_small_enable.recycle();


        // Each tile follows the same pattern: cache its off and on icons, give it normal and
        // enabled backgrounds, and size the icon at 75% of a 1x1 cell. It is added as a child
        // before it is positioned. It is added to tiles only if it needs the lifecycle calls.
        // Positions are the cell's corner, x = padding + column*(itemSize1+gap).
        Texture iconFlashlightOff = TextureHelper.cacheTexture(context, "cp_flashlight_normal", res.getDrawable(R.drawable.cp_flashlight_normal, null), 0, 0);
        Texture iconFlashlightOn = TextureHelper.cacheTexture(context, "cp_flashlight_on", res.getDrawable(R.drawable.cp_flashlight_on, null), 0, 0);
        LightTile lightItem = new LightTile(context, itemSize1, itemSize1);
        lightItem.setMaterials(bgTexture1x1Normal, bgTexture1x1Enable);
        lightItem.setOverlay(itemSize1 * 0.75f, iconFlashlightOff, iconFlashlightOn);
        this.addChild(lightItem);
        lightItem.setPosition(new Vector4(padding, padding, gridHelper.getPosition(1)));
        tiles.add(lightItem);

        Texture iconRotateOff = TextureHelper.cacheTexture(context, "cp_rotate_normal", res.getDrawable(R.drawable.cp_rotate_normal, null), 0, 0);
        Texture iconRotateOn = TextureHelper.cacheTexture(context, "cp_rotate_on", res.getDrawable(R.drawable.cp_rotate_on, null), 0, 0);
        AutoRotateTile rotateItem = new AutoRotateTile(context, itemSize1, itemSize1);
        rotateItem.setMaterials(bgTexture1x1Normal, bgTexture1x1Enable);
        rotateItem.setOverlay(itemSize1 * 0.75f, iconRotateOff, iconRotateOn);
        this.addChild(rotateItem);
        rotateItem.setPosition(new Vector4(padding + itemSize1 + gap, padding, gridHelper.getPosition(1)));
        tiles.add(rotateItem);

        Texture iconAutoBrightnessOff = TextureHelper.cacheTexture(context, "cp_auto_brightness_off", res.getDrawable(R.drawable.cp_auto_brightness_off, null), 0, 0);
        Texture iconAutoBrightnessOn = TextureHelper.cacheTexture(context, "cp_auto_brightness_on", res.getDrawable(R.drawable.cp_auto_brightness_on, null), 0, 0);
        AutoBrightnessModel autoBrightnessItem = new AutoBrightnessModel(context, itemSize1, itemSize1);
        autoBrightnessItem.setMaterials(bgTexture1x1Normal, bgTexture1x1Enable);
        autoBrightnessItem.setOverlay(itemSize1 * 0.75f, iconAutoBrightnessOff, iconAutoBrightnessOn);
        this.addChild(autoBrightnessItem);
        autoBrightnessItem.setPosition(new Vector4(padding + 2 * (itemSize1 + gap), padding, gridHelper.getPosition(1)));
        tiles.add(autoBrightnessItem);

        // The camera tile gets no "on" icon and is not added to tiles, so the panel never starts
        // or stops it.
        Texture iconCamera = TextureHelper.cacheTexture(context, "cp_camera", res.getDrawable(R.drawable.cp_camera, null), 0, 0);
        CameraModel cameraModel = new CameraModel(context, itemSize1, itemSize1);
        cameraModel.setMaterials(bgTexture1x1Normal, bgTexture1x1Enable);
        cameraModel.setOverlay(itemSize1 * 0.75f, iconCamera, null);
        this.addChild(cameraModel);
        cameraModel.setPosition(new Vector4(padding + 3 * (itemSize1 + gap), padding, gridHelper.getPosition(1)));

        Texture iconLauncherSetting = TextureHelper.cacheTexture(context, "cp_launchersetting", res.getDrawable(R.drawable.cp_launchersetting, null), 0, 0);
        // The setting tiles are 2x1 and get no enabled background, so they have only the normal
        // look.
        SettingTile launcherSettingItem = new SettingTile(context, itemSize2, itemSize1);
        launcherSettingItem.setMaterials(bgTexture2x1, null);
        launcherSettingItem.setOverlay(itemSize1 * 0.75f, iconLauncherSetting, null);
        this.addChild(launcherSettingItem);
        launcherSettingItem.setPosition(new Vector4(padding, padding + itemSize1 + gap, gridHelper.getPosition(1)));

        Texture iconSystemSetting = TextureHelper.cacheTexture(context, "cp_systemsetting", res.getDrawable(R.drawable.cp_systemsetting, null), 0, 0);
        SettingsTile systemSettingItem = new SettingsTile(context, itemSize2, itemSize1);
        systemSettingItem.setMaterials(bgTexture2x1, null);
        systemSettingItem.setOverlay(itemSize1 * 0.75f, iconSystemSetting, null);
        this.addChild(systemSettingItem);
        systemSettingItem.setPosition(new Vector4(padding, padding + 2 * (itemSize1 + gap), gridHelper.getPosition(1)));

        Texture iconSetBrightness = TextureHelper.cacheTexture(context, "cp_set_brightness", res.getDrawable(R.drawable.cp_set_brightness, null), 0, 0);
        // Brightness and volume are one cell wide and two cells tall, in columns 2 and 3, spanning
        // rows 1 and 2 beside the two setting tiles.
        BrightnessPanel brightnessPanel = new BrightnessPanel(context, itemSize1, itemSize2);
        brightnessPanel.setMaterials(bgTexture1x2, bgTexture1x2Enable);
        brightnessPanel.setOverlay(itemSize1 * 0.75f, iconSetBrightness, null);
        this.addChild(brightnessPanel);
        brightnessPanel.setPosition(new Vector4(padding + 2 * (itemSize1 + gap), padding + itemSize1 + gap, gridHelper.getPosition(1)));
        tiles.add(brightnessPanel);

        Texture iconSetVolume = TextureHelper.cacheTexture(context, "cp_set_volume", res.getDrawable(R.drawable.cp_set_volume, null), 0, 0);
        VolumePanel volumePanel = new VolumePanel(context, itemSize1, itemSize2);
        volumePanel.setMaterials(bgTexture1x2, bgTexture1x2Enable);
        volumePanel.setOverlay(itemSize1 * 0.75f, iconSetVolume, null);
        this.addChild(volumePanel);
        volumePanel.setPosition(new Vector4(padding + 3 * (itemSize1 + gap), padding + itemSize1 + gap, gridHelper.getPosition(1)));
        tiles.add(volumePanel);

        // Groups the four small circle buttons into a 2x2 cell with its own touch delegate that
        // recurses into children, so taps reach the buttons. PropagatingRectangle passes setAlpha
        // down, so panel fades also reach the buttons.
        Rectangle propagatingRect = new PropagatingRectangle(this, context, itemSize2, itemSize2, 1, 1);
        propagatingRect.setBucket(2);
        propagatingRect.setTouchable(true);
        propagatingRect.touchDelegate().setEnabled(true);
        propagatingRect.touchDelegate().setRecurseChildren(true);
        Material bgMat2x2 = MaterialHelper.createMaterial(context, "shader/Light/alphapixmap.j3md", bgTexture2x2, "DiffuseMap");
        propagatingRect.materials().add(bgMat2x2);
        propagatingRect.setAlphaMaterialId(0, bgMat2x2.getUniformID("DrawAlpha"));
        this.addChild(propagatingRect);
        propagatingRect.setPosition(new Vector4(padding, padding + 3 * (itemSize1 + gap), gridHelper.getPosition(1)));

        Texture iconAirMode = TextureHelper.cacheTexture(context, "cp_airmode", res.getDrawable(R.drawable.cp_airmode, null), 0, 0);
        AirplaneTile airplaneModel = new AirplaneTile(context, itemSize3, itemSize3);
        airplaneModel.setMaterials(bgTextureNormal, bgTextureEnable);
        airplaneModel.setOverlay(itemSize1 * .75f, iconAirMode, null);
        propagatingRect.addChild(airplaneModel);
        // Child positions are relative to the group: wifi is top-left, bluetooth top-right,
        // airplane bottom-left and the mobile-network button bottom-right. Each is inset by one
        // gap.
        airplaneModel.setPosition(new Vector4(gap, gap + itemSize3 + gap, gridHelper.getPosition(1)));
        tiles.add(airplaneModel);

        Texture iconWifi = TextureHelper.cacheTexture(context, "cp_wifinet", res.getDrawable(R.drawable.cp_wifinet, null), 0, 0);
        WifiTile wifiModel = new WifiTile(context, itemSize3, itemSize3);
        wifiModel.setMaterials(bgTextureNormal, bgTextureEnable);
        wifiModel.setOverlay(itemSize1 * .75f, iconWifi, null);
        propagatingRect.addChild(wifiModel);
        wifiModel.setPosition(new Vector4(gap, gap, gridHelper.getPosition(1)));
        tiles.add(wifiModel);

        Texture iconBluetooth = TextureHelper.cacheTexture(context, "cp_bluetooth", res.getDrawable(R.drawable.cp_bluetooth, null), 0, 0);
        BluetoothModel bluetoothModel = new BluetoothModel(context, itemSize3, itemSize3);
        bluetoothModel.setMaterials(bgTextureNormal, bgTextureEnable);
        bluetoothModel.setOverlay(itemSize1 * .75f, iconBluetooth, null);
        propagatingRect.addChild(bluetoothModel);
        bluetoothModel.setPosition(new Vector4(gap + itemSize3 + gap, gap, gridHelper.getPosition(1)));
        tiles.add(bluetoothModel);

        Texture iconMobileNetwork = TextureHelper.cacheTexture(context, "cp_mobile_network", res.getDrawable(R.drawable.cp_mobile_network, null), 0, 0);
        ConnectionModel connectionModel = new ConnectionModel(context, itemSize3, itemSize3);
        connectionModel.setMaterials(bgTextureNormal, bgTextureEnable);
        connectionModel.setOverlay(itemSize1 * .75f, iconMobileNetwork, null);
        propagatingRect.addChild(connectionModel);
        connectionModel.setPosition(new Vector4(gap + itemSize3 + gap, gap + itemSize3 + gap, gridHelper.getPosition(1)));
        tiles.add(connectionModel);

        MusicPanel musicPanel = new MusicPanel(context, itemSize2, itemSize2);
        musicPanel.setMaterials(bgTexture2x2, null);
        this.addChild(musicPanel);
        musicPanel.setPosition(new Vector4(padding + itemSize2 + gap, padding + 3 * (itemSize1 + gap), gridHelper.getPosition(1)));
        tiles.add(musicPanel);

        // The grid fills rows 0 to 4, because the 2x2 items start at row 3. The bottom panel
        // starts five cell rows down and takes the remaining height minus padding. With a screen
        // height of 1920 and the example sizes, y = 40 + 5*255 = 1315 and the height is
        // 1920-1315-40 = 565.
        float y_bottom = padding + 5 * (itemSize1 + gap);
        float height_bottom = h1 - y_bottom - padding;
        bottomSlider = new AdPanel(context, w1 - padding - padding, height_bottom);
        this.addChild(bottomSlider);
        bottomSlider.setPosition(new Vector4(padding, y_bottom, gridHelper.getPosition(1)));

        // Must run after every setPosition above, since recordLayout reads each item's current
        // center. The call order fixes each item's index in the parallel lists, and the row
        // argument sets its animation delay and duration.
        recordLayout(lightItem, 0, 0);
        recordLayout(rotateItem, 1, 0);
        recordLayout(autoBrightnessItem, 2, 0);
        recordLayout(cameraModel, 3, 0);
        recordLayout(launcherSettingItem, 0, 1);
        recordLayout(brightnessPanel, 2, 1);
        recordLayout(volumePanel, 3, 1);
        recordLayout(systemSettingItem, 0, 2);
        recordLayout(propagatingRect, 0, 3);
        recordLayout(musicPanel, 2, 3);
        recordLayout(bottomSlider, 0, 5);
    }

    @Override
    public boolean onTouchDown(TapAction action, Vector4 position) {
        // Returning false leaves touch down and up unconsumed.
        return false;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 position) {
        return false;
    }

    @Override
    public boolean onClick(TapAction action, Vector4 position) {
        // Any click that reaches the panel closes it with animation and consumes the event.
        launcher.getWorkspace().setControlCenterOpen(false, true);
        return true;
    }

    @Override
    public boolean onScrollBegin(ScrollAction action, Vector4 position) {
        return false;
    }

    @Override
    public boolean onScroll(ScrollAction action, Vector4 position) {
        return false;
    }

    @Override
    public boolean onScrollEnd(ScrollAction action, Vector4 position) {
        // Closes only on a fling whose velocity has negative y, a vertical part larger than its
        // horizontal part, and a vertical speed above LauncherConfig.labelMargin. A velocity of
        // (200, -50) is ignored because 50 < 200. The event is never consumed.
        MotionEvent motionEvent = (MotionEvent) action.getSourceEvent();
        Vector4 v = action.getTracker().getVelocity();
        if (motionEvent != null && v != null && v.y < 0 && -v.y > Math.abs(v.x) && -v.y > LauncherConfig.labelMargin) {
            launcher.getWorkspace().setControlCenterOpen(false, true);
        }
        return false;
    }

    /**
     * Computes three points from the item's current center c. hide = c.y - slideOffset. mid = hide
     * + slideOffset*(1.2 + 0.1*row), which ends beyond c. With slideOffset 235 on row 3, hide is
     * c.y-235 and mid is c.y+117.5. The delay is row*0.04 s and the second leg lasts 0.15+0.1*row
     * s, so row 5 waits 0.2 s and takes 0.65 s.
     */
    private void recordLayout(Rectangle rect, int column, int row) {
        allItems.add(rect);
        Vector4 showAt = rect.getCenter();
        centerPositions.add(showAt);
        // The hidden and intermediate points are built from copies, so changing them leaves the
        // stored shown point unchanged.
        Vector4 hideAt = showAt.copy();
        hideAt.y -= slideOffset;
        offsetPositions.add(hideAt);
        Vector4 midAt = hideAt.copy();
        midAt.y += slideOffset * (1.2f + 0.1f * row);
        targetPositions.add(midAt);
        delays.add(row * 0.04f);
        durations.add(0.15f + 0.1f * row);
    }

    /**
     * Kills every running tween on the panel and on each recorded item, and clears the bottom
     * panel's animations. This stops a new open or close from competing with one already in
     * progress.
     */
    private void closePanel() {
        tweenManager.killTarget(this);
        for (int i = 0; i < allItems.size(); i++) {
            tweenManager.killTarget(allItems.get(i));
        }
        bottomSlider.clearAnimations();
    }

    /**
     * Snaps to a final state without animation. Shown means alpha 1, scale 1 and the shown center.
     * Hidden means alpha 0, scale 0.8 and the hidden point above. It runs closePanel first so no
     * running tween overwrites these values. requestRender is needed because no tween drives a new
     * frame here.
     */
    final void applyState(boolean b) {
        closePanel();
        float alpha = (b) ? 1f : 0f;
        float scale = (b) ? 1f : 0.8f;
        this.setAlpha(alpha);

        for (int i = 0; i < allItems.size(); i++) {
            Rectangle rectangle = allItems.get(i);
            rectangle.setScaleFormCenter(scale, scale, scale);
            rectangle.setPositionByPoint((b) ? centerPositions.get(i) : offsetPositions.get(i), 3);
            rectangle.setAlpha(alpha);
        }

        getContext().requestRender();
    }

    public void open(boolean b) {
        // Drawing and touch are enabled before any animation so the panel is visible and
        // interactive while it comes in.
        this.setDrawAble(true);
        this.touchDelegate().setEnabled(true);
        this.touchDelegate().setRecurseChildren(true);
        if (b) {
            closePanel();
            Timeline group = Timeline.createParallel();
            // Runs as one parallel timeline. The panel tweens (type 12) to 1 over 0.4 s. Each
            // item, after its row delay, tweens types 12 and 10 to 1 over 0.3 s. Each item also
            // runs an undelayed two-step move: to the intermediate point in 0.2 s, then to its
            // shown center in its row duration. Items start from wherever they are, normally their
            // hidden points.
            group.push(Tween.to(this, 12, 0.4f).target(1f).ease(Quad.OUT));
            for (int i = 0; i < allItems.size(); i++) {
                final Rectangle item = allItems.get(i);
                float delay = delays.get(i);
                group.push(((Tween) Tween.to(item, 12, 0.3f).delay(delay)).target(1f).ease(Quad.OUT));
                group.push(((Tween) Tween.to(item, 10, 0.3f).delay(delay)).target(1f, 1f, 1f).ease(Quad.OUT));

                Vector4 midloc = targetPositions.get(i);
                Vector4 dstloc = centerPositions.get(i);
                Timeline sub = Timeline.createSequence();
                sub.push(Tween.to(item, 2, 0.2f).target(midloc.x, midloc.y, midloc.z).ease(Quad.OUT));
                sub.push(Tween.to(item, 2, durations.get(i)).target(dstloc.x, dstloc.y, dstloc.z).ease(Quad.OUT));
                group.push(sub);
                ((Timeline) group.setCallbackTriggers(8)).setCallback(new ShowCompleteListener(this));
            }
            group.start(tweenManager);
        } else {
            // The instant path does the same work the show listener does at the end of an
            // animation.
            applyState(true);
            onActivate();
        }
    }

    public void close(boolean b) {
        // Touch is turned off at once, so taps during the fade-out do not reach the panel or its
        // children.
        touchDelegate().setEnabled(false);
        touchDelegate().setRecurseChildren(false);
        if (b) {
            closePanel();
            Timeline tween = Timeline.createParallel();
            tween.push(Tween.to(this, 12, 0.2f).target(0f).ease(Quad.OUT));
            for (int i = 0; i < allItems.size(); i++) {
                final Rectangle item = allItems.get(i);
                // Closing is faster than opening: the row delays are halved and fade and scale
                // take 0.1 s. The moves back to the hidden points take 0.3 s with no delay.
                float delay = delays.get(i) * 0.5f;
                tween.push(((Tween) Tween.to(item, 12, 0.1f).delay(delay)).target(0f).ease(Quad.OUT));
                tween.push(((Tween) Tween.to(item, 10, 0.1f).delay(delay)).target(0.8f, 0.8f, 0.8f).ease(Quad.OUT));

                Vector4 target = offsetPositions.get(i);
                tween.push(Tween.to(item, 2, 0.3f).target(target.x, target.y, target.z).ease(Quad.OUT));
                ((Timeline) tween.setCallbackTriggers(8)).setCallback(new HideCompleteListener(this));
            }
            tween.start(tweenManager);
        } else {
            // Same sequence as HideCompleteListener: snap hidden, stop drawing, then stop the
            // tiles.
            applyState(false);
            this.setDrawAble(false);
            onStart();
        }
    }

    /**
     * Short vibration for a tap or long press on a tile.
     */
    public void performClickFeedback() {
        // Gives a 30 ms vibration, and only when the vibrator service exists and the device
        // reports hardware for it.
        Vibrator vibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(30L);
        }
    }

    /**
     * Called once the panel is fully shown, so tiles start only when visible.
     */
    public void onActivate() {
        for (BaseTile baseTile : tiles) {
            baseTile.onStart();
        }
        bottomSlider.onShown();
    }

    /**
     * Despite its name, this stops every tile in tiles and tells the bottom panel it is hidden;
     * close and HideCompleteListener call it after hiding.
     */
    final void onStart() {
        for (BaseTile baseTile : tiles) {
            baseTile.onStop();
        }
        bottomSlider.onHidden();
    }
}
