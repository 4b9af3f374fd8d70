/*
 * Loads a scene and the animation data stored beside it, and builds playable tweens from that
 * data. load builds the SceneLoader first, then feeds three XML files through AnimationXmlParser,
 * which reports back through the AnimationDataListener methods into the anchor, animation and
 * config maps. Anchor lookups need the scene already loaded, because node-based anchors copy a
 * node's position at parse time. Afterwards createConfigAnimation or createAnimation looks up a
 * config, resolves its target node and animation, and returns either a CosineEaseAdapter around a
 * tween tree or a RotationAnimatable.
 */
package com.melterio.launcher.launcher;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melterio.animation.CosineEaseAdapter;
import com.melterio.animation.Interpolator3;
import com.melterio.animation.Playable;
import com.melterio.animation.PropertyAnimator;
import com.melterio.animation.RotationAnimatable;
import com.melterio.callback.XContext;
import com.melterio.effects.util.MathUtils;
import com.melterio.graphics.Vector4;
import com.melterio.layout.SceneLoader;
import com.melterio.material.MaterialDef;
import com.melterio.product.app.SpriteAccessor;
import com.melterio.product.sprite.TextSprite;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.StringUtils;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.TweenUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AnimationLibrary implements AnimationDataListener{
	
	private XContext resources;
	/**
	 * Static, so the counter is shared by every library instance and generated names stay distinct
	 * across them.
	 */
	private static int nextId=0;
	private String basePath;
	private String name;
	
	
	public String getName() {
		return name;
	}

	private SceneLoader loader;
	/**
	 * Parent directory of the scene file, or null when the path has none; applyTexture resolves
	 * texture paths against it.
	 */
	private String directory=null;

	private HashMap<String, AnimationInfo> animations=new HashMap<String, AnimationInfo>();
	private HashMap<String, AnimationConfig> configs=new HashMap<String, AnimationConfig>();
	private HashMap<String, Vector4> anchors=new HashMap<String,Vector4>();
	/**
	 * Keeps parse order, unlike the set of command configs.
	 */
	private ArrayList<String> autoConfigNames=new ArrayList<String>();
	private HashSet<String> commandConfigNames=new HashSet<String>();
	private HashMap<String, TextSprite> products=new HashMap<String, TextSprite>();
 
	private AnimationLibrary(XContext resources){
		this.resources=resources;
	}
	
	/**
	 * Appends the next shared counter value to the scene file name, for example basePath
	 * "scene.xml" with nextId 0 gives "scene.xml1", and stores it as the library name.
	 */
	protected String generateName(){
		name=basePath+(++nextId);
		return name;
	}
	
	/**
	 * Reads the scene at filePath and then the anchor, animation and config lists from the same
	 * directory. Parser errors inside those XML files are swallowed by AnimationXmlParser, so a
	 * faulty list yields a library with fewer entries rather than an exception.
	 */
	public static AnimationLibrary load(AssetManager am, XContext xc, String filePath)throws IOException, ParserConfigurationException, SAXException {

		if (xc == null) {
			throw new NullPointerException("xc can not be null.");
		}

		if (StringUtils.isEmpty(filePath)) {
			throw new IllegalArgumentException("filePath can not be empty.");
		}
		File file=new File(filePath);
		String directory=file.getParent();
		AnimationLibrary library=new AnimationLibrary(xc);
		library.basePath=file.getName();
		library.name=library.basePath;
		
		// The loader must exist before parsing, because onAnchor resolves node names through
		// findView, which returns null without a loader.
		library.loader=new SceneLoader(am);
		library.loader.basePath=directory;
		library.loader.loadScene(filePath, xc);

		String animationFilePath = "anim_list.xml";
		String animConfigPath = "anim_config.xml";
		String anchorPath="anchor_list.xml";
		
		// Without a parent directory the three list files are opened by bare name.
		if(directory!=null){
			library.directory=directory;
			animationFilePath=directory+File.separatorChar+animationFilePath;
			animConfigPath=directory+File.separatorChar+animConfigPath;
			anchorPath=directory+File.separatorChar+anchorPath;
		}
		
		AnimationXmlParser parser=new AnimationXmlParser(xc, library);
		// Anchors go first so their positions are recorded before any animation or config refers
		// to them by name.
		parser.loadFile(am, anchorPath);
		parser.loadFile(am, animationFilePath);
		parser.loadFile(am, animConfigPath);
		 
		return library;
	}
	
	public SceneLoader getLoader(){
		return loader;
	}
	
	@Override
	public void onAnimation(AnimationInfo ai) {
		
		if(ai==null||ai.name==null||ai.name.equals("")){
			return;
		}
		
		if(animations.containsKey(ai.name)){
			return;
		}
		
		animations.put(ai.name, ai);
	}
	
	private AnimationConfig findConfig(String name) {
		
		return configs.get(name);
	}

	/**
	 * 保存animation配置。 不管是command型，还是auto型
	 * */
	@Override
	public void onConfig(AnimationConfig config) {
		
		if(config==null||config.name==null||config.name.equals("")){return;}
		
		if(configs.containsKey(config.name)){
			
			return;
		}
		
		configs.put(config.name, config);
		
		if("auto".equals(config.configType)){
			autoConfigNames.add(config.name);
		}else if("command".equals(config.configType)){
			commandConfigNames.add(config.name);
		}
	}

	public AnimationInfo getAnimation(String name){
		return animations.get(name);
	}

	@Override
	public void onAnchor(AnchorConfig ac) {
		 
		if(StringUtils.isEmpty(ac.anchorName)){
			return;
		}

		// 保证一个锚点仅有一个实体
		if (anchors.containsKey(ac.anchorName)) {
			return;
		}
		Vector4 anchorValue=null;
		if(ac.nodeName!=null){
			ViewNode node=this.findView(ac.nodeName);
			if(node!=null){
				float[] temp=node.getArrayPosition();	
				anchorValue=new Vector4(temp[0],temp[1],temp[2]);
				anchors.put(ac.anchorName,anchorValue);
				return;
			}
		}
		if(ac.value!=null){
		     try{
		    	float[] temp=SpriteAccessor.parseValues(ac.value);
		    	if(temp.length==2){
		    		anchorValue=new Vector4(temp[0],temp[1]);
		    		anchors.put(ac.anchorName,  anchorValue);
		    	}else if(temp.length==3){
		    		anchorValue=new Vector4(temp[0],temp[1],temp[2]);
		    		anchors.put(ac.anchorName,anchorValue);
		    	}

		     }catch(Exception ex){}
		}
	}
	
	public Vector4 getAnchorPosition(String anchorName){
		return anchors.get(anchorName)	;
	}
	  
	public ViewNode findView(String key) {
		return (loader != null) ? loader.findNode(key) : null;
	}
	
	public TextSprite getProduct(String key) {
		return (products!=null)? products.get(key) : null;
	}

	public ArrayList<String> getAutoConfigNames() {
		return autoConfigNames;
	}

	/**
	 * Returns null for an empty name or an unknown config; otherwise delegates to createAnimation.
	 */
	public Playable createConfigAnimation(String configName) {
		if (StringUtils.isEmpty(configName)) {
			return null;
		}

		AnimationConfig config = findConfig(configName);

		if (config == null) {
			return null;
		} else {
			return createAnimation(config);
		}
	}
	
	/**
	 * Builds an endlessly repeating rotation of the target from 0 to the upper value below over
	 * 10000 duration units. When the config's endValue names a node, that node must be a
	 * Rectangle, or the cast throws; its center becomes the pivot and three of its corners, mapped
	 * into the target's local space, give the starting rotation.
	 */
	private Playable buildRotateAnimation(ViewNode target, AnimationInfo anim, AnimationConfig config) {
		Vector4 pivot = null;
		RotationAnimatable result = null;

		float[] values = new float[] { 0, 6.28318548f };
		PropertyAnimator pa = PropertyAnimator.ofFloat(target.getContext(), values);
		result = new RotationAnimatable(pa, target);
		pa.setDuration(10000);
		pa.setRepeatCount(-1);
		pa.setRepeatMode(2);
		pa.setInterpolator(new Interpolator3((byte) 2) );

		if (config != null) {
			Rectangle unknowNode = (Rectangle) findView(config.endValue);
			if (unknowNode != null) {
				pivot = RenderNode.getVecToLocalSpaceFromGlobal(target, unknowNode.getCenter(1));

				// 计算局部坐标系下的三点位置。
				Vector4 a = RenderNode.getVecToLocalSpaceFromGlobal(target, unknowNode.getPoint(0, 1));
				Vector4 b = RenderNode.getVecToLocalSpaceFromGlobal(target, unknowNode.getPoint(1, 1));
				Vector4 c = RenderNode.getVecToLocalSpaceFromGlobal(target, unknowNode.getPoint(2, 1));

				Vector4 start = MathUtils.transformPoint(a, b, c);

				result.startRotation(start, pivot);
			}
		}

		return result;
	}
	
	/**
	 * The config's startValue names an anchor; when both anchor and target exist, the target's
	 * rotate point is set before the animation is built. Order 1 yields a tween tree wrapped in
	 * CosineEaseAdapter with the config name as user data, order 2 yields a rotation only when the
	 * target node exists, and any other case returns null.
	 */
	public Playable createAnimation(AnimationConfig config) {
		
		Playable result = null;

		if (config != null ) {

			ViewNode target = findView(config.nodeName);  

		    if(config.startValue!=null){
		    	Vector4 pivot= getAnchorPosition(config.startValue);
		    	if(pivot!=null && target!=null){
		    		target.setRotatePoint(pivot);
		    	}
		    }
 
			AnimationInfo anim = getAnimation(config.animName);
			if (anim == null) {
				return result;
			}
			
			if(anim.getOrder()==1){
				
				BaseTween tween=buildAnimation(target, anim);
				
				if(tween!=null){
					tween.setUserData(config.name);
					result=new CosineEaseAdapter(tween);
				}
				 
			}else if(anim.getOrder()==2 && target!=null){
			    result=buildRotateAnimation(target, anim, config); 
			}

		}
		return result;
	}

	/**
	 * Recursive. A group becomes a sequence or parallel Timeline holding its children's results; a
	 * child that builds to null is skipped. A leaf becomes a Tween on the node named by its
	 * keyName, falling back to the passed target, and returns null when neither exists.
	 */
	public BaseTween buildAnimation(ViewNode target, AnimationInfo anim) {

		BaseTween result = null;

		if (anim != null) {
			if (anim.isGroup) {

				// set
				Timeline group = null;
				if (anim.groupModes == GroupMode.SEQUENCE) {
					group = Timeline.createSequence();
					result=group;
				} else {
					group = Timeline.createParallel();
					result=group;
				}

				group.setUserData(anim.name);

				if (anim.startOffset > 0) {

					group.delay(anim.startOffset);
				}

				// Counts below -1 add no repeat, and only repeatMode 1 (plain repeat) and 2 (yoyo)
				// are applied; the parser maps "restart" to 1 and "reverse" to 2.
				if(anim.repeatCount>=-1){
					
		    		switch(anim.repeatMode){
		    		case 1:
		    			group.repeat(anim.repeatCount, anim.repeatDelay);
		    			break;
		    		case 2:
		    			group.repeatYoyo(anim.repeatCount, anim.repeatDelay);
		    			break;
		    		}
		    	}
		       
				if (anim.children != null) {

					for (int index = 0; index < anim.children.size(); ++index) {

						BaseTween twzzer = buildAnimation(target, anim.children.get(index));

						if (twzzer instanceof Timeline) {
							group.push((Timeline) twzzer);
						} else if (twzzer instanceof Tween) {
							group.push((Tween) twzzer);
						} 
					}
				}

			} else {

				// animation
				ViewNode realTarget = findView(anim.keyName);

				if (realTarget != null) {
					target = realTarget;
				} else if (target == null) {
					return result;
				}

				Tween tzzer = Tween.to(target, SpriteAccessor.parseType(anim.valueType), anim.duration);
		 
				// User data joins the node name and animation name with no separator, for example
				// node "logo" and animation "fade" give "logofade".
				tzzer.setUserData(target.getName()+anim.name);
				// valueTarget must parse to as many values as the accessor type expects.
				tzzer.target(SpriteAccessor.parseValues(anim.valueTarget));

				TweenEquation interpolator = TweenUtils.parseEasing(anim.interpolatorName);

				if (interpolator != null) {
					tzzer.ease(interpolator);
				}

				if (anim.startOffset > 0) {
					tzzer.delay(anim.startOffset);
				}
		         
				if(anim.repeatCount>=-1){
		    		switch(anim.repeatMode){
		    		case 1:
		    			tzzer.repeat(anim.repeatCount, anim.repeatDelay);
		    			break;
		    		case 2:
		    			tzzer.repeatYoyo(anim.repeatCount, anim.repeatDelay);
		    			break;
		    		}
		    	}
		    	

				// targetName holds the XML "path" attribute; names other than linear or catmullRom
				// leave the tween's default path.
				String name = anim.targetName;
				if (!StringUtils.isEmpty(name)) {
					if ("linear".equalsIgnoreCase(name)) {
						tzzer.path(TweenPaths.linear);
					} else if ("catmullRom".equalsIgnoreCase(name)) {
						tzzer.path(TweenPaths.catmullRom);
					}
				}

				// Waypoints keep document order. A keyed waypoint uses the named node's current
				// position and is skipped when that node is missing; otherwise the literal value
				// list is used.
				if(anim.params!=null){
					
					ArrayList<AnimationParam> array=anim.params;
					int count=array.size();
					for(int index=0;index<count;++index){
						AnimationParam param=array.get(index);
						if(param!=null){
							if(param.key!=null){
								 ViewNode go=findView(param.key);
								if(go!=null){
									float[] points=go.getArrayPosition();
									tzzer.waypoint(points[0],points[1],points[2]);
								}
							}else{
								if(param.value!=null){
									float[] points=SpriteAccessor.parseValues(param.value);
									tzzer.waypoint(points);	
								}
							}
						}
					}
				}
				result = tzzer;
			}
		}
		return result;
	}

	/**
	 * Replaces every material on the named node with a single pixmap material carrying the texture
	 * at path, resolved against the library directory. An empty key or path, or an unknown node,
	 * changes nothing.
	 */
	public boolean applyTexture(XContext xc, String key, String path) {

		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(path)) {
			return false;
		}

		ViewNode vn = findView(key);
		if (vn != null) {

			vn.materials().clear();

			MaterialDef md = xc.getFileManager().loadMaterialDef("Common/MatDefs/Light/pixmap.j3md");
			
			String realPath=path;
			if(directory!=null){
				realPath=directory+File.separatorChar+path;
			}

			// A texture already known to the scene loader under the same resolved path is reused;
			// only a miss loads the bitmap.
			Texture tester = xc.getSceneLoader().getTexture(realPath);
			if (tester == null) {
				
				Context ctx=xc.getAssetLoader().getContext();
				// The asset loader's context is switched to the activity for this one load and
				// restored right after, so other loads keep their original context.
				xc.getAssetLoader().setContext(xc.getActivity());
				
				Bitmap bitmap = (Bitmap) xc.getAssetLoader().load(realPath);
				xc.getAssetLoader().setContext(ctx);

				tester = xc.getSceneLoader().createTexture(bitmap, realPath, false);
				
				// The bitmap is recycled as soon as the texture is created from it, so it must not
				// be used afterwards.
				bitmap.recycle();
			}

			Material m = md.getDefaultTechnique().createMaterial(xc.getAssetLoader(), xc.getScene().getWorldParams());
			m.addTexture(tester, "DiffuseMap");
			vn.materials().add(m);
			vn.setBucket(2);

		}
		
		return false;
	}
	
	/**
	 * An empty key or null sprite is ignored; an existing key is overwritten.
	 */
	public void putProduct(String key, TextSprite ts) {
		if (!TextUtils.isEmpty(key) && ts!=null) {
			products.put(key, ts);
		}
	}

}
