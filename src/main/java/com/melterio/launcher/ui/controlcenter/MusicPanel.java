/*
 * Builds the music tile of the control center: an album image at the top, a title label in the
 * middle, and a row of previous, play and next buttons at the bottom. The constructor lays out
 * these sprites first and then hands them to a MusicPlayer, which manages playback and text.
 * onStart and onStop only start and stop the player's updates. Alpha changes are copied to every
 * child, and each TexturedButton passes them on to its thumbnail.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.res.Resources;

import com.mitara.launcher.R;
import com.melterio.product.sprite.TextSprite;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.product.app.LauncherConfig;
import com.melterio.render.Texture;
import com.melterio.util.TextureHelper;
import com.melterio.util.GridHelper;

public class MusicPanel extends BaseTile implements VisibilityListener {
    /**
     * Static, so each new panel replaces this GridHelper for all instances, while every button
     * keeps the one it was built with.
     */
    private static GridHelper sizer;
    private static float defaultScale = 3.0F;
    private final Resources resources;
    private float padding;
    private MusicPlayer player;
    private TexturedButton imageButton;
    private TextSprite titleLabel;
    private TexturedButton prevButton; // 上一首
    private TexturedButton playButton; // 播放
    private TexturedButton nextButton; // 下一首

    public MusicPanel(XContext ctx, float width, float height) {
        super(ctx, width, height);

        resources = hostContext.getResources();
        sizer = new GridHelper(defaultScale);
        // Padding in pixels. It separates the album image from the top edge, and 1.2 times it
        // lifts the button row off the bottom edge.
        padding = (float) resources.getDimensionPixelSize(R.dimen.cpa_player_padding);

        // The panel itself does not block touches, unlike its TexturedButtons, which turn blocking
        // on.
        touchDelegate().setBlocking(false);

        layoutImage();
        layoutTitle();
        layoutButtons();
        // Must run last: it hands over the button and label fields, which stay null until the
        // layout methods have filled them.
        initPlayer();
    }

    private void layoutImage() {
        Texture image = TextureHelper.cacheTexture(this.mXContext, "cp_music", resources.getDrawable(R.drawable.cp_music, null), 0, 0);
        float size = (float) resources.getDimensionPixelSize(R.dimen.cpa_album_size);
        imageButton = new TexturedButton(getContext(), size, size, sizer);
        imageButton.setName("MusicImage");
        imageButton.setTexture(image);
        addChild(imageButton);
        // Centred horizontally and placed size plus padding below the top edge: width 300, height
        // 400, size 120 and padding 20 give (90, 260).
        imageButton.setPosition(new Vector4(0.5F*(getWidthLocal()-size), getHeightLocal()-size-padding, sizer.getPosition(1)));
    }

    private void layoutTitle() {
        titleLabel = new TextSprite(this.mXContext, 0.0F, 0.0F, sizer.getPosition(1), null, LauncherConfig.labelFont);
        addChild(titleLabel);
        titleLabel.setBucket(2);
        titleLabel.setTouchable(false);
        titleLabel.setText(resources.getText(R.string.no_song).toString());
        // The point given is the panel's centre, used with anchor mode 3 of setPositionByPoint.
        titleLabel.setPositionByPoint(new Vector4(getWidthLocal()*0.5F, getHeightLocal()*0.5F, sizer.getPosition(1)), 3);
    }

    private void layoutButtons() {
        float buttonHeight = (float) resources.getDimensionPixelSize(R.dimen.cpa_player_button_height);
        // Three equal columns: a width of 300 gives 100 per button, at x = 0, 100 and 200.
        float buttonWidth = this.getWidthLocal() / 3.0F;

        // Previous
        Texture prevTexture = TextureHelper.cacheTexture(mXContext, "cp_music_previous", resources.getDrawable(R.drawable.cp_music_previous, null), 0, 0);
        prevButton = new TexturedButton(getContext(), buttonWidth, buttonHeight, sizer);
        prevButton.setName("MusicButton Prev");
        prevButton.setTexture(prevTexture);
        addChild(prevButton);
        prevButton.setPosition(new Vector4(0, 1.2F*padding, sizer.getPosition(1)));

        // Play
        Texture playTexture = TextureHelper.cacheTexture(mXContext, "cp_music_play", resources.getDrawable(R.drawable.cp_music_play, null), 0, 0);
        TextureHelper.cacheTexture(mXContext, "cp_music_pause", resources.getDrawable(R.drawable.cp_music_pause, null), 0, 0);
        playButton = new TexturedButton(getContext(), buttonWidth, buttonHeight, sizer);
        playButton.setName("MusicButton Play");
        playButton.setTexture(playTexture);
        addChild(playButton);
        playButton.setPosition(new Vector4(buttonWidth, 1.2F*padding, sizer.getPosition(1)));

        // Next
        Texture nextTexture = TextureHelper.cacheTexture(mXContext, "cp_music_next", resources.getDrawable(R.drawable.cp_music_next, null), 0, 0);
        nextButton = new TexturedButton(getContext(), buttonWidth, buttonHeight, sizer);
        nextButton.setName("MusicButton Next");
        nextButton.setTexture(nextTexture);
        addChild(nextButton);
        nextButton.setPosition(new Vector4(buttonWidth+buttonWidth, 1.2F*padding, sizer.getPosition(1)));

    }

    private void initPlayer() {
        player = new MusicPlayer(hostContext, this);
        player.setPlayButton(playButton);
        player.setNextButton(nextButton);
        player.setPrevButton(prevButton);
        player.setAlbumButton(imageButton);
        player.mTitle = titleLabel;
        // requestRefresh is called only after every button and the title label have been handed to
        // the player.
        player.requestRefresh();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Each direct child gets the same alpha as the panel.
        for (int i=0; i<numChildren(); i++) getChildAt(i).setAlpha(alpha);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        
    }

    @Override
    public void onStart() {
        // Paired with stopUpdates in onStop.
        player.startUpdates();
    }

    @Override
    public boolean onActivate() {
        return true;
    }

    @Override
    public void onStop() {
        player.stopUpdates();
    }
}
