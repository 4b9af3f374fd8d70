/*
 * Holds a named node and its ordered children, and renders a subtree as text. Each level is
 * indented four spaces deeper and its children are wrapped in braces. The constructor and addChild
 * are package-private, so trees are built from inside this package.
 */
package com.melterio.m.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * TreeNode: a simple tree structure
 */
public class TreeNode {

	private List<TreeNode> children = new ArrayList<TreeNode>();
	private int line;
	private String name;

	TreeNode( int line, String name ) {
		this.line = line;
		this.name = name;
	}

	void addChild( TreeNode child ) {
		this.children.add( child );
	}

	public String getName() {
		return this.name;
	}

	public List<TreeNode> getChildren() {
		return this.children;
	}

	private String indent( int indent ) {
		// The padding is cut from a fixed run of 31 spaces, so depths 0 to 7 (indent 0 to 28)
		// work, while depth 8 (indent 32) throws StringIndexOutOfBoundsException.
		return "                               ".substring( 0, indent );
	}

	private String format( int indent ) {
		StringBuilder b = new StringBuilder();

		b.append( indent( indent ) );
		b.append( this.name );

		// children starts as an empty list, so leaf nodes also print an empty brace pair.
		if( this.children != null ) {
			b.append( " {\n" );
			for( TreeNode n : this.children ) {
				b.append( n.format( indent + 4 ) );
				b.append( "\n" );
			}
			b.append( indent( indent ) );
			b.append( "}" );
		}
		return b.toString();
	}

	public String toString() {
		return format( 0 );
	}
}
