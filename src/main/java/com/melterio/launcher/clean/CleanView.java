/*
 * Lays out six clean-app icons in a diagonal staircase over a full-size rectangle that uses the
 * alphapixmap shader with no texture yet. The constructor adds the material, replaces the shared
 * static depth helper, then calls layoutIcons. layoutIcons sizes each icon from the display width
 * and resource dimensions, caches one drawable as a texture, and gives that texture to every icon.
 * Each icon takes its depth from sTransformHelper.getPosition(1).
 */
package com.melterio.launcher.clean;

import android.content.res.Resources;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.util.TextureHelper;
import com.melterio.util.GridHelper;
import com.melterio.view.Rectangle;

public class CleanView extends Rectangle{

    private XContext context;
    /**
     * Static and shared by every instance; each constructor call replaces it with a new helper of
     * scale sHelperScale.
     */
    private static GridHelper sTransformHelper;
    private static float sHelperScale = 3f;

    public CleanView(XContext ctx,float width, float height) {
        super(ctx,width,height,1,1);
        this.context = ctx;
        materials().add(MaterialHelper.createMaterial(context, "shader/Light/alphapixmap.j3md", null, "DiffuseMap"));
        setName("clean_view");
        // Must be assigned before layoutIcons, which reads the helper for every icon's depth.
        sTransformHelper = new GridHelper(sHelperScale);
        layoutIcons();
    }

    // Lays out the icons as a staircase going down and to the right from the top-left corner.
    private void layoutIcons(){
        Resources resources = context.getActivity().getResources();

        float width = resources.getDisplayMetrics().widthPixels;
        float startX = resources.getDimensionPixelSize(R.dimen.clean_icon_start_position_x);
        float startY = resources.getDimensionPixelSize(R.dimen.clean_icon_start_position_y);
        float padding = resources.getDimensionPixelSize(R.dimen.clean_icon_padding);
        // Fits four icons across the screen with startX margins on both sides and three gaps, e.g.
        // (1080 - 40 - 40 - 20*3) / 4 = 235.
        float iconWH = (width-startX-startX-padding*3)/4;
        float positionX = startX;
        // The first icon sits one startX margin plus one icon height below the top edge of the
        // local height.
        float positionY = getHeightLocal()-startX-iconWH;
        // One cached texture is shared by all six icons, so changing it changes every icon.
        Texture texture = TextureHelper.cacheTexture(context,  "t_name_clean_app_icon_1",
                resources.getDrawable(R.drawable.clean_icon_1), 0, 0);
        CleanAppIcon appIcon = new CleanAppIcon(context,iconWH,iconWH);
        appIcon.setAppIcon(texture);
        appIcon.setPosition(new Vector4(positionX,positionY, sTransformHelper.getPosition(1)));
        addChild(appIcon);
        CleanAppIcon appIcon2 = new CleanAppIcon(context,iconWH,iconWH);
        appIcon2.setAppIcon(texture);
        // Each later icon is shifted 20 more units in x and iconWH + 20 further in y than the one
        // before it.
        appIcon2.setPosition(new Vector4(positionX+20,positionY-iconWH-20,sTransformHelper.getPosition(1)));
        addChild(appIcon2);
        CleanAppIcon appIcon3 = new CleanAppIcon(context,iconWH,iconWH);
        appIcon3.setAppIcon(texture);
        appIcon3.setPosition(new Vector4(positionX+40,positionY-iconWH*2-40,sTransformHelper.getPosition(1)));
        addChild(appIcon3);
        CleanAppIcon appIcon4 = new CleanAppIcon(context,iconWH,iconWH);
        appIcon4.setAppIcon(texture);
        appIcon4.setPosition(new Vector4(positionX+60,positionY-iconWH*3-60,sTransformHelper.getPosition(1)));
        addChild(appIcon4);
        CleanAppIcon appIcon5 = new CleanAppIcon(context,iconWH,iconWH);
        appIcon5.setAppIcon(texture);
        appIcon5.setPosition(new Vector4(positionX+80,positionY-iconWH*4-80,sTransformHelper.getPosition(1)));
        addChild(appIcon5);
        CleanAppIcon appIcon6 = new CleanAppIcon(context,iconWH,iconWH);
        appIcon6.setAppIcon(texture);
        appIcon6.setPosition(new Vector4(positionX+100,positionY-iconWH*5-100,sTransformHelper.getPosition(1)));
        addChild(appIcon6);

    }
}
