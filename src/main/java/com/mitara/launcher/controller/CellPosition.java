/*
 * Holds where a launcher item sits: its container area, a trash flag, three indices and optional
 * pivot and offset vectors. Copies come from copy, clone and the copy constructor, and each of
 * these ends in copyFrom, which reads the source through its getters.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.ContainerType;
import com.melterio.graphics.Vector4;

public class CellPosition {

    private ContainerType area = ContainerType.PANEL;
    private boolean inTrash = false;
	/**
	 * Index fields start at -1, so a fresh position reports -1 until setIndices or a single setter
	 * assigns them.
	 */
	private int complexIndex = -1;
	private int simpleIndex = -1;
	private int cellIndex = -1;
	private int index = -1;
	private int parent = -1;
	private Vector4 pivot;
	/**
	 * Both offsets keep their own Vector4 instances for the object's lifetime; addStartOffset and
	 * addEndOffset write values into them instead of replacing them.
	 */
	private Vector4 startOffset = new Vector4();
	private Vector4 endOffset = new Vector4();

	@Override
	public Object clone() {
		return copy();
	}
	
	public CellPosition() {
		
	}
	
	public CellPosition(CellPosition from) {
		copyFrom(from);
	}
	
	public CellPosition copy() {
		CellPosition cpy = new CellPosition(this);
		return cpy;
	}

	public void copyFrom(CellPosition from) {
		// A null source leaves every field at its current value.
		if ( from == null ) {
			return;
		}
		
		this.area = from.getArea();
		this.inTrash = from.isInTrash();
		this.complexIndex = from.getPageIndex();
		this.simpleIndex = from.getSimpleIndex();
		this.cellIndex = from.getCellIndex();
		// The pivot is assigned as the same reference, so a later change to that vector shows in
		// both positions.
		this.pivot = from.getPivot();
		addOffsets(from.getStartOffset(), from.getEndOffset());
	}

	public void setArea(ContainerType area) {
		this.area = area;
	}

	public void setInTrash(boolean trash) {
		this.inTrash = trash;
	}

	public void setSimpleIndex(int index) {
		this.simpleIndex = index;
	}
	
	public void setCellIndex(int index) {
		this.cellIndex = index;
	}
	
	public void setIndices(int complexIndex, int simpleIndex, int cellIndex) {
		this.complexIndex = complexIndex;
		this.simpleIndex = simpleIndex;
		this.cellIndex = cellIndex;
	}

	public void addStartOffset(Vector4 offset){
		// A null offset leaves the stored offset as it was.
		if ( offset != null ) {
			this.startOffset.set(offset);
		}
	}

	public void addEndOffset(Vector4 offset) {
		if ( offset != null ) {
			endOffset.set(offset);
		}
	}
	
	public void addOffsets(Vector4 startOffset, Vector4 endOffset) {
		addStartOffset(startOffset);
		addEndOffset(endOffset);
	}
	
	/**
	 * The page index is the complexIndex field, so the first argument of setIndices and
	 * setPageIndex write the same value.
	 */
	public int getPageIndex() {
		return complexIndex;
	}

	public void setPageIndex(int index) {
		this.complexIndex = index;
	}
	
	public int getSimpleIndex() {
		return simpleIndex;
	}
	
	public int getCellIndex() {
		return cellIndex;
	}
	
	public Vector4 getStartOffset() {
		return startOffset;
	}
	
	public Vector4 getEndOffset() {
		return endOffset;
	}

	public ContainerType getArea() {
		return area;
	}
	
	public boolean isInTrash() {
		return inTrash;
	}

	public Vector4 getPivot() {
		return pivot;
	}

	public void setPivot(Vector4 pivot) {
		this.pivot = pivot;
	}

	@Override
	public String toString() {
		return "Area:" + area + ", inTrash:" + inTrash + ", complexIndex:" +
			complexIndex + ", simpleIndex:" + simpleIndex + ", cellIndex:" + cellIndex;
	}
	
}
