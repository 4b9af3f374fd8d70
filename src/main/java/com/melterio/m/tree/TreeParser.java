package com.melterio.m.tree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * TreeParser: create a tree of TreeNode's out of source text
 */
public class TreeParser {

	//
	// I/O
	//

	private Reader reader;


	//
	// State
	//

	// the root node is always stack.get(0), and will never be null
	private ArrayList<TreeNode> stack	= new ArrayList<TreeNode>();
	// the current node
	private TreeNode current;
	// line number
	private int line					= 1;


	private TreeParser() {
	}

	/**
	 * The root stays at index 0 for the whole parse, so parse() can always return its children.
	 * The line count restarts at 1 for each call to read().
	 */
	private void reset() {
		this.stack.clear();

		// the root
		this.stack.add( new TreeNode(0, "<root>" ) );
		// the current node
		this.current = null;

		this.line = 1;
	}

	/**
	 * Whitespace-only text makes no node and leaves current unchanged. The buffer is cleared only
	 * when a node is made; leftover whitespace is harmless because it is trimmed again.
	 */
	private void flush( StringBuilder b ) {
		String s = b.toString().trim();
		if( s.length() > 0 ) {
			this.current = new TreeNode(this.line, s);
			this.stack.get( this.stack.size() - 1 ).addChild( this.current );
			b.setLength( 0 );
		}
	}


	//
	// Parser
	//

	private void read( InputStream stream ) throws IOException {
		reset();

		this.reader = new InputStreamReader( stream );
		StringBuilder b = new StringBuilder();
		BufferedReader br = new BufferedReader( this.reader );

		char p = 0;					// previous character
		boolean comment = false;	// inside comment

		int c;
		while(true) {
			c = br.read();
			char ch = (char)c;

			// Windows
			if( ch == '\r' )
				continue;

			// comment states: begin next line
			if( comment && ch == '\n' ) {
				comment = false;
				continue;
			}

			// check for comment begin
			if( ch == '/' && p == '/' ) {
				// The first '/' was already appended, so drop it before flushing the text that
				// came before the comment.
				b.deleteCharAt( b.length() - 1 );
				comment = true;
				flush( b );
				p = 0;

				continue;
			}

			// ignore comment sections, but stop at the end of file
			if( comment && c != -1 )
				continue;

			// a new node, a terminated node or end of line
			if( c == -1 || ch == '{' || ch == '}' || ch == '\n' || ch == ';' ) {
				flush( b );

				if( ch == '{' ) {
					// Nodes that follow attach under the node flushed most recently, which may
					// have come from an earlier line.
					this.stack.add( this.current );
					p = 0;
					continue;
				}
				if( ch == '}' ) {
					this.stack.remove( this.stack.size() - 1 );
					p = 0;
					continue;
				}
				if( ch == '\n' ) {
					this.line ++;
					p = 0;
					continue;
				}

				// end of file
				if( c == -1 ) {
					break;
				}
				p = 0;
				continue;
			}
			b.append( ch );
			// p only serves to spot "//". It is reset after every delimiter, so "/" then "{" then
			// "/" does not start a comment.
			p = ch;
		}
	}


	public static List<TreeNode> parse( InputStream in ) throws IOException {
		TreeParser qp = new TreeParser();
		qp.read( in );
		return qp.stack.get( 0 ).getChildren();
	}
}
