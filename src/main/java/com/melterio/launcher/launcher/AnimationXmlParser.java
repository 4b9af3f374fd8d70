/*
 * SAX handler that reads the anchor, animation and config XML files and reports each parsed entry
 * to an AnimationDataListener. Anchors and configs are reported as soon as their elements start.
 * Animation elements are built into trees with animationStack: a top-level set or animation goes
 * to the listener, a nested one is appended to the children of the group on top of the stack, and
 * endElement pops it again. The stacks exist only between the start and end of their list element,
 * so set, animation and waypoint must sit inside animation-list and config inside
 * animation-config.
 */
package com.melterio.launcher.launcher;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.melterio.callback.XContext;
import com.melterio.util.FileUtils;
import com.melterio.util.StringUtils;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

// 配置标签 
// element name="" node="" anim=""

// anchor 标签
// element name="" node="" value=""

public class AnimationXmlParser extends DefaultHandler {
	
	/**
	 * Created at animation-list start and set to null at its end; its top is the element whose
	 * children or waypoints are being read.
	 */
	Stack<AnimationInfo> animationStack;
	/**
	 * Created at animation-config start and set to null at its end; nothing here pushes onto it,
	 * so it stays empty and every config inside animation-config reaches the listener.
	 */
	Stack<AnimationConfig> configStack;

	AnimationDataListener loader;
	XContext resources = null;

	protected AnimationXmlParser(XContext xc, AnimationDataListener callback) {
		if (xc == null) {
			throw new NullPointerException("xc can not be null.");
		}

		if (callback == null) {
			throw new NullPointerException("There has no loader.");
		}

		this.resources = xc;
		this.loader = callback;
	}

	/**
	 * A missing asset, where FileUtils.openAsset returns null, is skipped quietly, as is an empty
	 * path after logging.
	 */
	protected void loadFile(AssetManager am, String path) {

		if (StringUtils.isEmpty(path)) {
			Log.d("ModelAnimationParser", "filePath can not be empty.");
			return;
		}

		InputStream is = FileUtils.openAsset(am, path);
		if (is != null) {
			parseStream(is);
		}
	}

	/**
	 * Any exception during parsing, including the format errors thrown by startElement, ends the
	 * parse and is swallowed, so entries reported before the failure stay registered. The stream
	 * is closed in every case; the return value tells whether the whole document was read.
	 */
	private boolean parseStream(InputStream is) {

		boolean result = false;

		if (is == null) {
			return result;
		}

		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(this);
			// Registering this handler as entity resolver routes every external entity through
			// resolveEntity below.
			reader.setEntityResolver(this);

			InputSource input = new InputSource(is);

			reader.parse(input); // 开始解析

			result = true;
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				is = null;
			}
		}
		return result;
	}

	// external entities are never loaded, they resolve to empty input
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		// Element names are matched on localName, as the default SAX factory here reports them
		// without namespace processing.
		if ("anchor".equals(localName)) {
			// <anchor name="" node="" value=""/>

			AnchorConfig anchorConf = new AnchorConfig();

			anchorConf.anchorName = attributes.getValue("name");
			anchorConf.nodeName = attributes.getValue("node");
			anchorConf.value = attributes.getValue("value");

			loader.onAnchor(anchorConf);

		} else if ("config".equals(localName)) {
			// <config name="" node="" anim="" type="auto|command"
			// anchorName="" rotate-rect=""/>

			AnimationConfig anim = new AnimationConfig();
			// The attributes anchorName and rotate-rect are stored as startValue and endValue;
			// AnimationLibrary treats the first as an anchor name and the second as a node name.
			anim.name = attributes.getValue("name");
			anim.nodeName = attributes.getValue("node");
			anim.animName = attributes.getValue("anim");
			anim.configType = attributes.getValue("type");
			anim.startValue = attributes.getValue("anchorName");
			anim.endValue = attributes.getValue("rotate-rect");

			// 是对 animation 的配置。目前只支持一层配置(不考虑组嵌套)
			if (configStack.isEmpty()) {
				loader.onConfig(anim);
			} 

		} else if ("set".equals(localName)) {
			// <set name="" type="" delay=""/>

			AnimationInfo anim = new AnimationInfo();
			anim.isGroup = true;
			anim.name = attributes.getValue("name");

			String strValue = attributes.getValue("type");

			if (strValue == null) {
				throw new NullPointerException("The type of set can not be null.");
			} else {
				// type is matched case-insensitively against GroupMode constants, for example
				// "sequence" gives SEQUENCE; an unknown name makes valueOf throw
				// IllegalArgumentException.
				anim.groupModes = GroupMode.valueOf(strValue.toUpperCase());
			}

			strValue = attributes.getValue("delay");
			if (strValue != null) {
				try {
					anim.startOffset = Float.parseFloat(strValue);
				} catch (NumberFormatException e) {
					throw new NumberFormatException("The delay value of "
							+ anim.name + " format fail.");
				}
			}

			// 添加循环属性repeatCount
			strValue = attributes.getValue("repeatCount");
			if (strValue != null) {
				try {
					anim.repeatCount = Integer.parseInt(strValue);
				} catch (NumberFormatException e) {
					throw new NumberFormatException("The repeatCount value of "
							+ anim.name + " format fail.");
				}
			}
			// repeatDelay
			strValue = attributes.getValue("repeatDelay");
			if (strValue != null) {
				try {
					anim.repeatDelay = Float.parseFloat(strValue);
				} catch (NumberFormatException e) {
					throw new NumberFormatException(
							"The delay of repeat value of " + anim.name
									+ " format fail.");
				}
			}
			// 添加repeatMode
			strValue = attributes.getValue("repeatMode");
			// "reverse" maps to 2 and "restart" to 1; any other text throws, and a missing
			// attribute leaves the default.
			if (strValue != null) {
				if ("reverse".equalsIgnoreCase(strValue)) {
					anim.repeatMode = 2;
				} else if ("restart".equalsIgnoreCase(strValue)) {
					anim.repeatMode = 1;
				} else {
					throw new IllegalArgumentException(
							"The repeatMode value of " + anim.name
									+ " format fail.");
				}
			}
			// Only top-level entries are reported to the listener; nested ones are reachable only
			// through their parent group's children.
			if (animationStack.isEmpty()) {
				loader.onAnimation(anim);
			} else {
				AnimationInfo parent = animationStack.peek();
				if (!parent.isGroup) {
					throw new IllegalArgumentException("The anim "
							+ parent.name + " not a group.");
				}

				if (parent.children == null) {
					parent.children = new ArrayList<AnimationInfo>();
				}
				parent.children.add(anim);
			}
			// Pushed so that nested elements attach to this group until the matching endElement
			// pops it.
			animationStack.push(anim);

		} else if ("animation".equals(localName)) {
			// <animation name="" node="" valueType=""
			// valueTarget="" duration="" delay="" interpolator="" path="" />
			// <animation name="" node="" valueType="" valueTarget="" duration="" delay="" repeatCount=""  repeatDelay="" repeatMode=""  interpolator="" path="" />

			AnimationInfo anim = new AnimationInfo();
			anim.isGroup = false;
			anim.name = attributes.getValue("name");
			anim.keyName = attributes.getValue("node");
			anim.valueType = attributes.getValue("valueType");
			anim.valueTarget = attributes.getValue("valueTarget");
			anim.tag = attributes.getValue("anchorName");
			
			String stringValue = attributes.getValue("animalType");
			
			// A case-insensitive "valueanimal" sets order 2, which AnimationLibrary builds as a
			// rotation instead of a tween.
			if(stringValue!=null&&stringValue.equalsIgnoreCase("valueanimal")){
				anim.order=2;
			}

			// duration is the one required attribute of an animation; its absence or a non-numeric
			// value throws.
			stringValue = attributes.getValue("duration");
			if (stringValue == null) {
				throw new IllegalArgumentException("The anim " + anim.name
						+ " need duration value.");
			}

			try {
				anim.duration = Float.parseFloat(stringValue);
			} catch (NumberFormatException e) {
				throw new NumberFormatException("The duration value of "
						+ anim.name + " format fail.");
			}

			stringValue = attributes.getValue("delay");
			if (stringValue != null) {
				try {
					anim.startOffset = Float.parseFloat(stringValue);
				} catch (NumberFormatException e) {
					throw new NumberFormatException("The delay value of "
							+ anim.name + " format fail.");
				}
			}
			// 添加循环属性repeatCount
			stringValue = attributes.getValue("repeatCount");
			if (stringValue != null) {
				try {
					 anim.repeatCount = Integer.parseInt(stringValue);
				} catch (NumberFormatException e) {
					throw new NumberFormatException("The repeatCount value of "
							+ anim.name + " format fail.");
				}
			}
			// repeatDelay
			stringValue = attributes.getValue("repeatDelay");
			if (stringValue != null) {
				try {
				  anim.repeatDelay = Float.parseFloat(stringValue) ;
				} catch (NumberFormatException e) {
					throw new NumberFormatException(
							"The delay of repeat value of " + anim.name
									+ " format fail.");
				}
			}
			// 添加repeatMode
			stringValue = attributes.getValue("repeatMode");
			if (stringValue != null) {
				if ("reverse".equalsIgnoreCase(stringValue)) {
					anim.repeatMode = 2;
				} else if ("restart".equalsIgnoreCase(stringValue)) {
					anim.repeatMode = 1;
				} else {
					throw new IllegalArgumentException(
							"The repeatMode value of " + anim.name
									+ " format fail.");
				}
			}

			anim.interpolatorName = attributes.getValue("interpolator");
			anim.targetName = attributes.getValue("path");

			if (animationStack.isEmpty()) {
				loader.onAnimation(anim);
			} else {
				AnimationInfo parent = animationStack.peek();
				if (!parent.isGroup) {
					throw new IllegalArgumentException("The anim "
							+ parent.name + " not a group.");
				}

				if (parent.children == null) {
					parent.children = new ArrayList<AnimationInfo>();
				}
				parent.children.add(anim);
			}

			// A plain animation is pushed as well, so its waypoint children can find it and the
			// pop in endElement stays balanced.
			animationStack.push(anim);
		} else if ("waypoint".equals(localName)) {
			// <waypoint nodeWaypoint="" valueWaypoint="" />

			String name = attributes.getValue("nodeWaypoint");
			String value = attributes.getValue("valueWaypoint");

			// At least one of the node name or the literal value must be present; when both are,
			// AnimationLibrary uses only the node name.
			if (StringUtils.isEmpty(name) && StringUtils.isEmpty(value)) {
				throw new NullPointerException("The value of waypoint can not be empty.");
			}
			
			if(animationStack.isEmpty()){
				throw new NullPointerException("waypoint must be written under the animation.");
			}
			
			AnimationInfo info=animationStack.peek();
			
			// Waypoints belong to leaf animations only; a waypoint directly inside a set throws.
			if(info.isGroup){
				throw new NullPointerException("Animation can not contain waypoint.");
			}
			
			if(info.params==null){
				info.params=new ArrayList<AnimationParam>();
			}

			AnimationParam param=new AnimationParam();
			param.key=name;
			param.value=value;
			info.params.add(param);

		} else if ("animation-list".equals(localName)) {
			// <animation-list />

			if (animationStack != null) {
				animationStack.clear();
			}

			// Any previous stack is emptied and replaced, so each animation-list starts with no
			// open elements.
			animationStack = new Stack<AnimationInfo>();
		} else if ("animation-config".equals(localName)) {

			if (configStack != null) {
				configStack.clear();
			}

			configStack = new Stack<AnimationConfig>();
		} else if ("anchor-list".equals(localName)) {
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {

		if ("set".equals(localName)) {
			animationStack.pop();
		} else if ("animation".equals(localName)) {
			animationStack.pop();
		} else if ("animation-list".equals(localName)) {

			if (animationStack != null) {
				animationStack.clear();
			}

			// After the list closes the stack is null, so set or animation elements outside an
			// animation-list fail.
			animationStack = null;
		} else if ("animation-config".equals(localName)) {

			if (configStack != null) {
				configStack.clear();
			}

			configStack = null;
		}
	}
}
