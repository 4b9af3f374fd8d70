/*
 * Shows a card-like panel with an icon on a circular background, a title, a summary line and a
 * close button. The constructor reads the padding, color and shadow resources and then builds the
 * children, because initChildren needs mTextColor and iconPadding. Calling setCleamMessage sets
 * both texts and runs layoutChildren. layoutChildren resizes the panel to fit its content, places
 * every child, and redraws the rounded white background as a texture. Until that first call the
 * children are not positioned and the panel has no material. A click on the close button calls
 * contentView.dimissCleanView().
 */
package com.melterio.launcher.clean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.product.sprite.TextSprite;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.launcher.ui.menu.panel.ImageIcon;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.render.TextStyle;
import com.melterio.util.MaterialHelper;
import com.melterio.util.GridHelper;
import com.melterio.view.Rectangle;

public class CleanView2 extends Rectangle implements TouchListener {

    public static final String TAG = "CleanView2";
    private XContext context;
    /**
     * Static, so every instance shares it, and each constructor replaces it; it supplies the depth
     * for all positioned children.
     */
    private static GridHelper sTransformHelper;
    private static float sHelperScale = 3f;
    private ImageIcon icon;
    private TextSprite titleText = null;
    private TextSprite summaryText = null;
    private Rectangle iconContainer;
    private ClickImageView closeButton;

    private int cornerRadius;
    private int iconPadding;

    public float mTopPadding;
    public float mBottomPadding;
    public float mIconPaddingLeft;
    public float mTextPaddingLeft;

    public int mTextColor;
    public int mShadowColor;
    public float mShadowRadius;
    public float mShadowdx;
    public float mShadowdy;

    /**
     * Stored width, kept as the fixed panel width on every layout.
     */
    public float mMaxWidth;
    public float mMaxHeight;

    CleanContentView2 contentView;

    public CleanView2(XContext context,CleanContentView2 contentView,float width,float height) {
        super(context,width,height,1,1);
        this.contentView = contentView;
        this.context = context;
        mMaxWidth = width;
        mMaxHeight = height;
        Log.d(TAG,"mWidth:"+mMaxWidth+"  mHeight:"+mMaxHeight);
        setName("clean_view");
        sTransformHelper = new GridHelper(sHelperScale);
        Resources resources = this.context.getActivity().getResources();
        mIconPaddingLeft = resources.getDimension(R.dimen.clean_view_icon_padding_left);
        mTextPaddingLeft = resources.getDimension(R.dimen.clean_text_view_padding_left);
        mTopPadding = resources.getDimension(R.dimen.clean_view_top_padding);
        // Bottom padding always equals the top padding read from resources.
        mBottomPadding = mTopPadding;
        cornerRadius = resources.getDimensionPixelSize(R.dimen.clean_view_corner_radius);
        iconPadding = resources.getDimensionPixelSize(R.dimen.clean_view_icon_parent_padding);

        mTextColor = resources.getColor(R.color.clean_view_text_color);
        mShadowColor = resources.getColor(R.color.clean_view_text_shadow_color);
        mShadowRadius = resources.getInteger(R.integer.clean_view_text_shadow_radius);
        mShadowdx = resources.getInteger(R.integer.clean_view_text_shadow_dx);
        mShadowdy = resources.getInteger(R.integer.clean_view_text_shadow_dy);
        // Runs last, since the text styles and icon container use the values loaded above.
        initChildren(mMaxWidth,mMaxHeight);
    }

    /**
     * Draws the panel's current local size as an anti-aliased rounded rectangle, turns it into a
     * named scene texture, and makes that texture the panel's only material.
     */
    private void createBackground(int color){
        Paint p = new Paint();
        RectF rectf = new RectF();
        Canvas canvas = new Canvas();
        p.setAntiAlias(true);
        p.setColor(color);
        // The size is read at draw time, so this must run after resize for the background to match
        // the new size.
        Bitmap bitmap = Bitmap.createBitmap((int)getWidthLocal(),(int)getHeightLocal(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        rectf.set(0, 0, getWidthLocal(), getHeightLocal());
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, p);
        String name = "t_cleanview_bg";
        Texture extTex;
        // An old texture with the same name is removed first, so each relayout replaces the
        // background rather than failing on a name clash.
        if (getContext().getSceneLoader().hasTexture(name)) {
            getContext().getSceneLoader().removeTexture(name);
        }
        extTex = this.context.getSceneLoader().createTexture(bitmap,name,false);
        // The bitmap is recycled only after createTexture has used it; the canvas is detached
        // first.
        canvas.setBitmap(null);
        bitmap.recycle();

        Material m = MaterialHelper.createMaterial(this.context,
                "shader/Light/alphapixmap.j3md",
                extTex, "DiffuseMap");
        // Clearing first keeps exactly one material, so index 0 holds the alpha uniform set next.
        materials().clear();
        materials().add(m);
        setAlphaMaterialId(0,m.getUniformID("DrawAlpha"));
        setBucket(2);
    }

    /**
     * Fills a circle of the given radius, anchored at the top-left of a bitmap sized to the view,
     * and installs it as the view's only material under the given texture name.
     */
    private void createCircleBackground(Rectangle view,String name , float radius,int color){
        Paint p = new Paint();
        Canvas canvas = new Canvas();
        p.setAntiAlias(true);
        p.setColor(color);
        RectF rata = new RectF();
        rata.set(0, 0, radius*2, radius*2);

        Bitmap bitmap = Bitmap.createBitmap((int)view.getWidthLocal(),(int)view.getHeightLocal(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // With the paint's default fill style, a full 360-degree sweep draws a solid circle, not
        // just an outline.
        canvas.drawArc(rata,-90,360f,false,p);
        Texture extTex;
        if (getContext().getSceneLoader().hasTexture(name)) {
            getContext().getSceneLoader().removeTexture(name);
        }
        extTex = this.context.getSceneLoader().createTexture(bitmap,name,false);
        canvas.setBitmap(null);
        bitmap.recycle();

        Material m = MaterialHelper.createMaterial(this.context,
                "shader/Light/alphapixmap.j3md",
                extTex, "DiffuseMap");

        view.materials().clear();
        view.materials().add(m);
        view.setAlphaMaterialId(0,m.getUniformID("DrawAlpha"));
        view.setBucket(2);

    }

    /**
     * Creates the title and summary sprites, the padded icon container and the close button, and
     * adds them as children; positions come later from layoutChildren.
     */
    private void initChildren(float maxWidth,float maxHeight){
        Resources resources = context.getActivity().getResources();
        TextStyle titleTextStyle = new TextStyle(LauncherConfig.textSize,LauncherConfig.textLineHeight, LauncherConfig.textY, maxWidth, false, 0, 0, 0, 0, mTextColor);
        // The summary uses a text size 5 larger than the title and a fixed ARGB color instead of
        // the resource text color.
        TextStyle summaryTextStyle = new TextStyle(LauncherConfig.textSize+5,LauncherConfig.textLineHeight, LauncherConfig.textY, maxWidth, false, 0, 0, 0, 0, 0xff6C67DE);
        titleText = new TextSprite(context,0,20,0,null,titleTextStyle);
        titleText.setBucket(2);

        summaryText = new TextSprite(context,0,20,0,null,summaryTextStyle);
        summaryText.setBucket(2);

        BitmapDrawable iconDrawable = (BitmapDrawable)resources.getDrawable(R.drawable.v5_icon_clean);
        icon = new ImageIcon(context,iconDrawable.getIntrinsicWidth(),iconDrawable.getIntrinsicHeight());
        icon.setBucket(2);
        icon.setName("clean_icon");
        icon.setImageDrawable(R.drawable.v5_icon_clean);

        // The container pads the icon by iconPadding on every side, e.g. 96 + 12*2 = 120.
        int iconContainerWidth = iconDrawable.getIntrinsicWidth()+iconPadding*2;
        int iconContainerHeight = iconDrawable.getIntrinsicHeight()+iconPadding*2;
        iconContainer = new Rectangle(getContext(),iconContainerWidth,iconContainerHeight,1,1);
        iconContainer.setBucket(2);
        iconContainer.addChild(icon);
        iconContainer.setName("clean_icon_parent");
        icon.setPosition(iconPadding,iconPadding);
        // The radius is half the larger side after integer division, e.g. 120 gives 60, so the
        // circle exactly fills a square container.
        createCircleBackground(iconContainer,"t_clean_icon_background_",Math.max(iconContainerWidth,iconContainerHeight)/2,resources.getColor(R.color.clean_view_icon_background));

        BitmapDrawable closeButtonDrawable = (BitmapDrawable)resources.getDrawable(R.drawable.alert_detail_close_button);
        closeButton = new ClickImageView(context,closeButtonDrawable.getIntrinsicWidth(),closeButtonDrawable.getIntrinsicHeight());
        closeButton.setBucket(2);
        closeButton.setName("clean_close");
        closeButton.setImageDrawable(R.drawable.alert_detail_close_button);



        addChild(titleText);
        addChild(summaryText);
        addChild(iconContainer);
        addChild(closeButton);

    }

    /**
     * Null or empty strings become "", so setText never receives null; every call re-runs the full
     * layout and redraws the background.
     */
    public void setCleamMessage(String title,String subtitle){
        if (TextUtils.isEmpty(title)){
            titleText.setText("");
        }else{
            titleText.setText(title);
        }
        if (TextUtils.isEmpty(subtitle)){
            summaryText.setText("");
        }else{
            summaryText.setText(subtitle);
        }
        layoutChildren();
    }

    /**
     * Sizes the panel to its tallest child and places the children on one row: icon, title, then
     * summary straight after the title.
     */
    private void layoutChildren(){
        float titleHeight  = titleText.getHeightLocal();
        float titleWidth = titleText.getWidthLocal();
        float summaryHeight = summaryText.getHeightLocal();
        float summaryWidth = summaryText.getWidthLocal();
        float iconWidth = iconContainer.getWidthLocal();
        float iconHeight = iconContainer.getHeightLocal();
        float closeWidth = closeButton.getWidthLocal();
        float closeHeight = closeButton.getHeightLocal();
        float maxHeight = Math.max(Math.max(titleHeight,summaryHeight),iconHeight);
        // Adds half the close button's height plus both paddings to the tallest child, e.g.
        // max(40, 45, 120) + 48/2 + 16 + 16 = 176.
        float mHeight = maxHeight+closeHeight/2+mTopPadding+mBottomPadding;
        float mWidth = mMaxWidth;
        resize(mWidth,mHeight);
        float iconPositonX = mIconPaddingLeft;
        // Centers the icon vertically, e.g. (176 - 120) / 2 = 28.
        float iconPositonY = (mHeight-iconHeight)/2;
        iconContainer.setPosition(iconPositonX,iconPositonY,sTransformHelper.getPosition(1));
        float textPositionX = iconPositonX+iconWidth+mTextPaddingLeft;
        float textPostionY = (mHeight-titleHeight)/2;
        titleText.setPosition(textPositionX,textPostionY,sTransformHelper.getPosition(1));
        Log.d(TAG,"iconPositonX :"+iconPositonX+"  iconPositonY:"+iconPositonY+"  "
                +"textPositionX: "+textPositionX+"  textPostionY:"+textPostionY);
        // The summary starts where the title ends, so a longer title pushes it to the right.
        summaryText.setPosition(textPositionX+titleWidth,(mHeight-summaryHeight)/2,sTransformHelper.getPosition(1));
        float closePostionX = mMaxWidth-mIconPaddingLeft-closeWidth;
        // Right-aligns the close button using the icon's left padding as its margin, with its top
        // edge kept mTopPadding below the panel height, e.g. 176 - 16 - 48 = 112.
        float closePostionY = mHeight-mTopPadding-closeHeight;
        closeButton.setPosition(closePostionX,closePostionY,sTransformHelper.getPosition(1));
        // Redrawn after resize, since createBackground reads the new local size.
        createBackground(0xffffffff);
        getContext().requestRender();
    }

    @Override
    public boolean onTouchDown(TapAction action, Vector4 contactPoint) {
        return false;
    }

    @Override
    public boolean onClick(TapAction action, Vector4 contactPoint) {

        return true;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 contactPoint) {
        return false;
    }


    /**
     * An inner class, not a static nested one, because its click handler needs the enclosing
     * panel's contentView.
     */
    public class ClickImageView extends ImageIcon implements TouchListener{

        public ClickImageView(XContext context, float width, float height) {
            super(context, width, height);
            setBucket(2);
        }

        @Override
        public boolean onTouchDown(TapAction action, Vector4 contactPoint) {
            return false;
        }

        @Override
        public boolean onClick(TapAction action, Vector4 contactPoint) {

            contentView.dimissCleanView();
            return true;
        }

        @Override
        public boolean onTouchUp(TapAction action, Vector4 contactPoint) {
            return false;
        }
    }
}
