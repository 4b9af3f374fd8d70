/*
 * Shows a folder's items as pages of cells with a name label, a page indicator and a textured
 * background, and keeps them in step with the FolderInfo it is bound to. bindFolderInfo renumbers
 * the items' page and cell slots, places each one in the PageContainer, subscribes as listener and
 * writes the new slots to LauncherModel. Later FolderListener callbacks add or remove single items
 * and mark the cached cell list dirty, so getItems rebuilds it on next use. updateLayout derives
 * the children's sizes and positions from LauncherConfig and LauncherSettings, and the open and
 * close animations push tweens onto a caller's Timeline.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;
import android.util.Log;

import com.mitara.launcher.ListDumper;
import com.mitara.launcher.controller.ControllerListener;
import com.mitara.launcher.controller.LayoutListener;
import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.FolderListener;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.Collections;

public class Folder extends Rectangle implements LayoutListener, TouchListener, ControllerListener, FolderListener {
    /**
     * Layout margins read from LauncherConfig; all but extraHeight are re-read by updateLayout.
     */
    private int bottomGap;
    private int extraHeight;
    private int topMargin;
    private int leftMargin;
    private int rightMargin;
    private int contentBottomMargin;
    /**
     * Cells collected by getItems; valid only while itemsDirty is false, and the same list
     * instance is returned each time.
     */
    private ArrayList<LauncherCell> cachedItems = new ArrayList<LauncherCell>();

    protected FolderInfo folderInfo;
    private LauncherCell folderIcon;
    private boolean dialogShown = false;
    /**
     * Set by every content change so getItems rebuilds cachedItems on its next call.
     */
    boolean itemsDirty = false;
    /**
     * Cap on the total item count checked by isFull.
     */
    private int maxItems = 180;

    XContext context;
    Rectangle background;
    protected PageContainer content;
    ListenerLabel nameView;
    PageIndicator titleView;

    public Folder(XContext xContext) {
        // Children are added in the order background, content, label, indicator; the sizes given
        // here are replaced when updateLayout runs.
        super(xContext, 100f, 100f, 1, 1);
        bottomGap = LauncherConfig.folderPaddingBottom;
        extraHeight = LauncherConfig.folderContentPaddingTop;
        topMargin = LauncherConfig.folderPaddingTop;
        leftMargin = LauncherConfig.folderPaddingLeft;
        rightMargin = LauncherConfig.folderPaddingRight;
        contentBottomMargin = LauncherConfig.folderMarginTopContent;
        this.context = xContext;
        setName("Folder");
        Texture bgTexture = this.context.getSceneLoader().getTexture("folder_bg");
        this.background = new Rectangle(xContext, 100f, 100f, 1, 1);
        this.addChild(this.background);
        this.background.setName("FolderBg");
        this.background.setBucket(2);
        MaterialHelper.applyTexture(this.background, "shader/Light/alphapixmap.j3md", "DiffuseMap", bgTexture, null);
        this.content = new PageContainer(xContext, 0.0f, 0.0f, 100f, 100f);
        this.addChild(this.content);
        this.content.setName("Folder.Content");
        this.content.setBucket(2);
        this.nameView = new ListenerLabel(xContext, 0.0f, 30f, 0.3f, null, com.melterio.product.app.LauncherConfig.largeFont);
        this.addChild(this.nameView);
        this.nameView.setName("Folder.FolderName");
        this.nameView.setBucket(2);
        // Clicking the name label opens the rename dialog through FolderClickListener.
        this.nameView.setClickListener(new FolderClickListener(this));
        this.titleView = new PageIndicator((Launcher) this.context.getActivity(), xContext, 0.0f, 0.0f, com.melterio.launcher.data.LauncherConfig.screenWidth, 30f);
        this.titleView.setVisible(true);
        this.titleView.setBucket(2);
        this.addChild(this.titleView);
        // The indicator is registered with the page container so its page changes reach the
        // indicator.
        this.content.setPageListener(this.titleView);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void updateLayout() {
        this.bottomGap = LauncherConfig.folderPaddingBottom;
        this.topMargin = LauncherConfig.folderPaddingTop;
        this.leftMargin = LauncherConfig.folderPaddingLeft;
        this.rightMargin = LauncherConfig.folderPaddingRight;
        this.contentBottomMargin = LauncherConfig.folderMarginTopContent;
        LauncherSettings settings = LauncherSettings.getInstance();
        // Content is pageMarginX cells wide and pageMarginY cells high; with pageMarginX 4 and
        // cellWidth 100 it is 400 wide, and with left and right margins of 20 the folder is 440
        // wide.
        int padding = settings.getPageMarginX() * LauncherConfig.cellWidth;
        int padding2 = settings.getPageMarginY() * LauncherConfig.cellHeight;
        this.content.resize(padding, padding2);
        // Indicator band: its height plus its top margin; the content starts just below it.
        int pi = LauncherConfig.indicatorHeight + LauncherConfig.folderIndicatorMarginTop;
        int left = this.leftMargin + (int) this.content.getWidthLocal() + this.rightMargin;
        // Folder height stacks top margin, indicator band, content, gap below content, label
        // height and bottom gap.
        int mHeight = this.topMargin + pi + (int) this.content.getHeightLocal() + this.contentBottomMargin + (int) this.nameView.getHeightLocal() + this.bottomGap;
        this.resize(left, mHeight);
        // The background covers only the top margin, indicator band, content rows and extraHeight,
        // not the name label below.
        this.background.resize(left, this.topMargin + pi + padding2 + this.extraHeight);
        this.content.setPosition(new Vector4(this.leftMargin, this.topMargin + pi, 0.3f));
        // Label is centered horizontally, e.g. folder 440 and label 120 give x = (440 - 120) / 2 =
        // 160; y sits contentBottomMargin below the content.
        float nameViewX = (left - this.nameView.getWidthLocal()) / 2f;
        float nameViewY = padding2 + (pi + this.topMargin) + this.contentBottomMargin;
        this.nameView.setPosition(new Vector4(nameViewX, nameViewY, 1.8000001F));
        this.layoutTitle();

        // Frames are requested only when the folder is attached to a scene.
        if (getScene() != null) {
            getScene().requestFrames(2);
        }
    }

    void bindFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
        ArrayList<ItemInfo> array = folderInfo.contents;
        ArrayList<ItemInfo> leftList = new ArrayList<ItemInfo>();
        this.nameView.setText(this.folderInfo.title.toString());
        // Runs before placement so every non-null item reaches addItemToCell with non-negative
        // page and cell indexes.
        arrangeItems(array);
        int index = 0;
        ItemInfo item;
        for (int i = 0; i < array.size(); i++) {
            item = array.get(i);
            if(!addItemToCell(item)){
                leftList.add(item);
            }else{
                index++;
            }
        }
        for(ItemInfo left:leftList){
        }
        this.itemsDirty = true;
        this.folderInfo.addListener(this);
        // Writes the slots assigned by arrangeItems back to LauncherModel.
        persistPositions();
    }

    private void arrangeItems(ArrayList<ItemInfo> vItems) {
        // Sorting by page, cell, then toString reorders the caller's list in place.
        Collections.sort(vItems, new CellComparator(this));
        LauncherSettings settings = LauncherSettings.getInstance();
        // Cells per page: pageMarginX * pageMarginY.
        int padding = settings.getPageMarginX() * settings.getPageMarginY();
        int oldPageIndex = -1;
        int newPageIndex = -1;
        int newCellIndex = -1;
        ArrayList<ItemInfo> vStay = new ArrayList<ItemInfo>();
        for (int i = 0; i < vItems.size(); i++) {
            ItemInfo itemInfo = vItems.get(i);
            if (itemInfo != null) {
                // Items with a negative page or cell, or beyond a page's capacity, are held back
                // and appended after all placed items.
                if (itemInfo.pageIndex < 0 || itemInfo.cellIndex < 0) {
                    vStay.add(itemInfo);
                    continue;
                }
                // Each distinct source page becomes the next compact page, so gaps close: with
                // capacity 4, slots (0,0), (0,3), (2,1) and (-1,0) become (0,0), (0,1), (1,0) and,
                // appended last, (1,1).
                if (oldPageIndex != itemInfo.pageIndex) {
                    oldPageIndex = itemInfo.pageIndex;
                    newPageIndex++;
                    newCellIndex = 0;
                }
                if (newCellIndex >= padding) {
                    vStay.add(itemInfo);
                } else {
                    itemInfo.pageIndex = newPageIndex;
                    itemInfo.cellIndex = newCellIndex;
                    newCellIndex++;
                }
            }
        }
        for (int j = 0; j < vStay.size(); j++) {
            ItemInfo itemInfo = vStay.get(j);
            if (itemInfo != null) {
                // Held-back items fill the last page's free cells and open a new page whenever it
                // is full, or when nothing was placed yet (newPageIndex still -1).
                if (newPageIndex < 0 || newCellIndex >= padding) {
                    newPageIndex++;
                    newCellIndex = 0;
                }
                itemInfo.pageIndex = newPageIndex;
                itemInfo.cellIndex = newCellIndex;
                newCellIndex++;
            }
        }
    }

    void setFolderIcon(LauncherCell icon) {
        this.folderIcon = icon;
    }

    public LauncherCell getFolderIcon() {
        return folderIcon;
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    public PageContainer getContent() {
        return content;
    }

    public ArrayList<LauncherCell> getItems() {
        // Rebuilt only when dirty, and only page 0's cells are collected; if page 0 doesn't exist
        // the list stays empty and the flag stays set, so the next call retries.
        if(itemsDirty){
            this.cachedItems.clear();
            FolderCell fcell = this.content.getPageView(0);
            if (fcell != null) {
                int totalItemCount = fcell.getItemCount();
                for (int i = 0; i < totalItemCount; i++) {
                    LauncherCell cell = fcell.getCell(i);
                    if (cell != null) {
                        this.cachedItems.add(cell);
                    }
                }
                itemsDirty = false;
            }
        }
        return this.cachedItems;
    }

    protected boolean findEmptyCell(ItemInfo itemInfo) {
        // Returns false only when isFull; otherwise the first page that isn't full is chosen and
        // its item count becomes the cell, so a page holding 3 items gives cell 3.
        if (isFull()) {
            ListDumper.logMessage("findEmptyCell not found!");
            return false;
        } else {
            int pageCount = this.content.pageFrame.numChildren();
            for (int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
                FolderCell cell = this.content.getPageView(pageIndex);
                if (!cell.isFull()) {
                    itemInfo.cellIndex = cell.getItemCount();
                    itemInfo.pageIndex = pageIndex;
                    itemInfo.area = (int) this.folderInfo.id;
                    ListDumper.logMessage("findEmptyCell found! At page " + itemInfo.pageIndex + " index " + itemInfo.cellIndex);
                    return true;
                }
            }
            // Every existing page is full: the item goes to cell 0 of page pageCount, which
            // addItemToCell creates by appending pages.
            itemInfo.cellIndex = 0;
            itemInfo.pageIndex = pageCount;
            itemInfo.area = (int) this.folderInfo.id;
            ListDumper.logMessage("findEmptyCell add to last! At page " + itemInfo.pageIndex + " index " + itemInfo.cellIndex);
            return true;
        }
    }

    protected boolean addItemToCell(ItemInfo itemInfo) {
        int pageIndex = itemInfo.pageIndex;
        int cellIndex = itemInfo.cellIndex;
        // Negative indexes, or a cell index not below the page's cell count, throw
        // IllegalArgumentException; any other call appends pages as needed and returns true.
        if (pageIndex < 0) {
            throw new IllegalArgumentException("Invalid pageIndex at " + pageIndex + " when createAndAddShortcut");
        } else if (cellIndex < 0) {
            throw new IllegalArgumentException("Invalid cellIndex at " + cellIndex + " when createAndAddShortcut");
        } else {
            while (pageIndex >= this.content.getPageCount()) {
                this.content.addPage();
            }
            FolderCell layout = this.content.getPageView(pageIndex);
            if (cellIndex < layout.getCellCount()) {
                layout.addItem(itemInfo, cellIndex);
                return true;
            } else {
                throw new IllegalArgumentException("Invalid cellIndex at " + cellIndex + " when createAndAddShortcut");
            }
        }
    }

    public int getPageCount() {
        // Reports the container's total item count, which isFull and onContentsChanged compare
        // against.
        return this.content.getTotalItemCount();
    }

    private void persistPositions() {
        // Iterates over a shallow copy of contents, so the loop is unaffected if the list changes
        // while positions are written.
        ArrayList<ItemInfo> vList = (ArrayList<ItemInfo>) this.folderInfo.contents.clone();
        for (int i = 0; i < vList.size(); i++) {
            ItemInfo itemInfo = vList.get(i);
            LauncherModel.updateCellPosition(this.context.getActivity(), itemInfo.id, itemInfo.pageIndex, itemInfo.cellIndex);
        }
    }

    @Override
    public void onItemAdded(ItemInfo itemInfo) {
        // Marks the cache dirty, places the item through findEmptyCell and addItemToCell, then
        // passes the same item to LauncherModel.removeItem.
        this.itemsDirty = true;
        if (findEmptyCell(itemInfo)) {
            addItemToCell(itemInfo);
        }
        Log.d("gecn1", "Folder-->onAdd");
        LauncherModel.removeItem(context.getActivity(), itemInfo);
    }

    @Override
    public void onItemRemoved(ItemInfo itemInfo) {
        this.itemsDirty = true;
        // The page comes from the item's stored pageIndex; if that page isn't found the removal is
        // skipped.
        FolderCell cell = this.content.getPageView(itemInfo.pageIndex);
        if (cell != null) {
            cell.removeItem(itemInfo);
        }
    }

    @Override
    public void onContentsChanged() {
        // With one item or fewer left, openFolder hands the folder icon a FolderDeleteTask.
        if (getPageCount() <= 1) {
            openFolder();
        }
    }

    private void openFolder() {
        // Passes the first remaining item, or null when contents is empty, with a FolderDeleteTask
        // to removeItemAnimated; setFolderIcon must have been called first.
        FolderDeleteTask folderDeleteTask = new FolderDeleteTask(this);
        ItemInfo itemInfo = null;
        if (!getFolderInfo().contents.isEmpty())
            itemInfo = getFolderInfo().contents.get(0);
        folderIcon.removeItemAnimated(itemInfo, folderDeleteTask);
        dialogShown = true;
    }


    boolean isDialogShown(){
        return dialogShown;
    }

    private boolean folderOpen = false;

    /**
     * Set once the open (fade-in) animation has finished.
     */
    public void setFolderOpen(boolean open) {
        this.folderOpen = open;
    }

    @Override
    public void onTitleChanged(CharSequence charSequence) {
        // A null title clears the label; updateLayout then re-centers it because the label's width
        // sets its x.
        if (charSequence != null) {
            this.nameView.setText(charSequence.toString());
        } else {
            this.nameView.setText(null);
        }
        this.updateLayout();
    }

    @Override
    public void onFolderChanged() {

    }

    public boolean canAcceptDrop() {
        return false;
    }

    public void clearSelection() {

    }

    public boolean isFull() {
        // Full once the total item count reaches maxItems (180).
        return getPageCount() >=  getMaxItems();
    }

    protected int getMaxItems() {
        return maxItems;
    }

    public void fadeNeighbors(){
        if (content != null){
            // Keeps the current page opaque and makes the pages on either side fully transparent;
            // neighbours that come back null are skipped.
            CellPage curPage = content.getCurrentPageView();
            if (curPage != null){
                curPage.setAlpha( 1.0f);
                int index = content.getCurrentPage();
                CellPage leftPage = content.getPageView(index - 1);
                CellPage rightPage = content.getPageView(index + 1);
                if (leftPage != null){
                    leftPage.setAlpha(0.0F);
                }
                if (rightPage != null){
                    rightPage.setAlpha(0.0F);
                }
            }
        }
    }

    public void layoutTitle() {
        this.titleView.setPageCount(this.content.getPageCount());
        // The indicator's content width is centered in the folder width, and y is
        // folderPaddingTop.
        Vector4 pos = new Vector4((getWidthLocal() - this.titleView.getContentWidth()) / 2f, (float) LauncherConfig.folderPaddingTop, 1.8000001F);
        this.titleView.setPositionByPoint(pos, 0);
        this.titleView.setCurrentPage(this.content.getCurrentPage());
    }

    public void invalidateItems() {
        this.itemsDirty = true;
    }

    public Rectangle getBackground() {
        return background;
    }

    final void showRenameDialog(){
        int dialogWidth = (int) getWidth(1);
        Vector4 pivot = nameView.getLocalPoint(2);
        Vector4 position = getPosition(1);
        nameView.transformToGlobal(pivot);
        // x is the folder's x plus 1.5, truncated: 20.3 gives 21.
        int x = (int) (position.x + 1.5F);
        // y subtracts the label's global y and one display-density unit from the scene's view
        // height, then rounds by adding 0.5 and truncating.
        int y = (int) (getContext().getScene().getViewHeight() - pivot.y
                - getContext().getActivity().getResources().getDisplayMetrics().density + 0.5F);
        // The dialog is built on the Android UI thread through runOnUiThread, as Android views
        // require.
        context.getActivity().runOnUiThread(new RenameDialogTask(this, x, y, dialogWidth));
        // The label is tweened to 0 over 0.2 with Cubic easing on the scene's tween manager.
        Tween.to(nameView, 4, 0.2F).target(0.0F).ease(Cubic.OUT).start(getContext().getScene().getTweenManager());
        context.requestRender();
    }

    public void playOpenAnimation(Timeline tweenGroup, float startTime, float startOffset, Runnable runnable) {
        // The label, background and indicator start at alpha 0 and the item cells stop drawing
        // before the tweens are built.
        nameView.setAlpha(0F);
        background.setAlpha(0F);
        titleView.setAlpha(0F);
        setItemsDrawable(false);
        Timeline parallel = Timeline.createParallel();
        // Label and indicator run for half of startTime after an extra half-startTime delay, so
        // all three end at startOffset + startTime; with startTime 0.4 and offset 0.1 the
        // background runs 0.1 to 0.5 and the label 0.3 to 0.5.
        Tween nameViewTween = Tween.to(nameView, 4, 0.5F * startTime).target(1.0F).ease(Cubic.OUT).delay(0.5F * startTime + startOffset);
        parallel.push(nameViewTween);
        Tween titleViewTween = Tween.to(titleView, 4, 0.5F * startTime).target(1.0F).ease(Cubic.OUT).delay(0.5F * startTime + startOffset);
        parallel.push(titleViewTween);
        Tween bgTween = Tween.to(background, 4, startTime).target(1.0F).ease(Cubic.OUT).delay(startOffset);
        parallel.push(bgTween);
        parallel.setCallbackTriggers(8).setCallback(new FadeInEndListener(this, runnable));
        // The group is only pushed onto the caller's timeline; starting it is up to the caller.
        tweenGroup.push(parallel);
    }

    public void playCloseAnimation(Timeline tweenGroup, float startTime, float startOffset, Runnable runnable) {
        setItemsDrawable(false);
        Timeline parallel = Timeline.createParallel();
        // All three start at startOffset; label and indicator finish after startTime / 2, the
        // background after the full startTime.
        Tween nameViewTween = Tween.to(nameView, 4, 0.5F * startTime).target(0.0F).ease(Cubic.OUT).delay(startOffset);
        parallel.push(nameViewTween);
        Tween titleViewTween = Tween.to(titleView, 4, 0.5F * startTime).target(0.0F).ease(Cubic.OUT).delay(startOffset);
        parallel.push(titleViewTween);
        Tween bgTween = Tween.to(background, 4, startTime).target(0.0F).ease(Cubic.OUT).delay(startOffset);
        parallel.push(bgTween);
        parallel.setCallbackTriggers(8).setCallback(new FadeOutEndListener(this, runnable));
        tweenGroup.push(parallel);
    }
    
	private void setItemsDrawable(boolean drawable) {
        // Goes through getItems, so only the cells that list holds are changed.
        ArrayList<LauncherCell> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setDrawAble(drawable);
        }
    }

	@Override
	public boolean onTouchDown(TapAction action, Vector4 point) {
		// Touch down, click and up on the folder itself all report true.
		return true;
	}

	@Override
	public boolean onClick(TapAction action, Vector4 point) {
		return true;
	}

	@Override
	public boolean onTouchUp(TapAction action, Vector4 point) {
		return true;
	}

	@Override
	public void onStart() {
		// An empty page is appended at start and empty pages are removed at end; layoutTitle
		// follows each change so the indicator's page count stays current.
		content.appendPage();  
	    layoutTitle();   
	}

	@Override
	public void onEnd() {
        content.removeEmptyPages();
	    layoutTitle();          
	}

	@Override
	public void onDragEnd() {
		// Drag end scrolls to the previous page and drag cancel to the next, both passing 800 as
		// the duration argument.
		content.scrollToPrev(800L);  
	}

	@Override
	public void onDragCancel() {
		content.scrollToNext(800L);   
	}

	@Override
	public float getDragScale() {
		return com.melterio.launcher.data.LauncherConfig.iconPadding;
	}

	@Override
	public boolean acceptDrop(int a, int b, int c) {
		return true;
	}

	@Override
	public boolean isDragging() {
		return true;
	}

	public LauncherCell getItemById(long id) {
	    // Looks the item up by id in the page container.
	    return content.findItem(id);
    }
}
