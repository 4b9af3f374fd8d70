/*
 * Builds one snow particle emitter, wrapped in a ParticleContainer, and shows or hides it inside a
 * given container view. The constructor creates the emitter disabled. setEnabled then turns
 * emission on or off, attaches or detaches the emitter and adds or removes it as a child, while
 * setProgress changes the wind and setTarget moves the container. The material is cached in a
 * field, and the emitter modifier is created together with the emitter, so setEnabled can rely on
 * it.
 */
package com.mitara.launcher;

import android.util.DisplayMetrics;

import com.mitara.launcher.controller.ParticleContainer;
import com.mitara.launcher.controller.SnowflakeEffect;
import com.melterio.callback.XContext;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.effects.particlesystem.shape.RandomOffsetShape;
import com.melterio.effects.particlesystem.particle.ParticleType;
import com.melterio.graphics.Vector4;
import com.melterio.render.Material;
import com.melterio.util.MaterialHelper;
import com.melterio.util.Reaper;
import com.melterio.view.ContainerView;

/**
 * 雪花特效控制器 - 管理雪花粒子效果的创建、控制和动画
 * 
 * 核心功能：
 * - 创建和管理雪花粒子发射器
 * - 控制雪花的开启和关闭状态
 * - 设置雪花的位置和风力效果
 * - 从资源文件加载纹理材质
 * - 配置粒子参数（大小、生命周期、发射率等）
 */
public class SnowEffectController {
    // 风力向量，控制雪花的飘动方向和强度
    private static final Vector4 SPAWN_RANGE = new Vector4(0, 0.001F);

    // 雪花粒子发射器，负责生成和管理雪花粒子
    private ParticleContainer emitter = null;
    
    // 雪花粒子修改器，负责调整雪花的行为和外观
    private SnowflakeEffect emitterModifier = null;
    
    // 容器视图，雪花粒子的父视图
    private ContainerView view = null;
    
    // 雪花粒子使用的材质
    Material material = null;
    
    // 显示度量信息，用于计算雪花发射范围
    private DisplayMetrics displayMetrics = null;
    
    private int reserved = 0;
    
    // 生成体积范围，定义雪花发射的空间区域
    private RandomOffsetShape spawnVolume = null;
    
    private XContext context;

    /**
     * Display metrics are read once here, so the spawn area keeps the screen size seen at
     * construction.
     */
    public SnowEffectController(ContainerView view) {
        this.view = view;
        this.context = this.view.mXContext;
        this.displayMetrics = this.view.mXContext.getActivity()
                .getResources().getDisplayMetrics();
        // Building the emitter here also sets emitterModifier, which setEnabled uses without a
        // null check.
        this.getOrCreateEmitter();
    }

    /**
     * 设置雪花效果的位置
     * 
     * @param position 位置向量，定义雪花容器的位置
     */
    public void setTarget(Vector4 position) {
        // After construction this check always passes, since the constructor builds the emitter.
        if (this.emitter != null) {
            this.emitter.setPosition(position, 0);
        }
    }

    /**
     * 启用或禁用雪花效果
     * 
     * 控制雪花的开启和关闭状态，包括添加/移除粒子发射器
     * 
     * @param enable 是否启用雪花效果
     */
    public void setEnabled(boolean enable) {
        if (this.emitter == null) {
            this.getOrCreateEmitter();
        }
        
        // 设置粒子发射率，影响雪花的生成速度
        this.emitter.getParticleSystem().setEmitRateInternal(30F);
        
        // 控制粒子系统的启用状态
        this.emitter.getParticleSystem().setEnable(enable);

        // The parent checks below keep repeated calls with the same flag from adding or removing
        // the child twice.
        if (enable) {
            // 启用时，将发射器添加到场景并附加到视图
            this.emitter.attachToScene();
            
            // 如果发射器还没有父容器，将其添加到主视图
            if (this.emitter.getParent() == null) {
                this.view.addChild(this.emitter);
            }
            
            // 记录产品事件，跟踪用户使用长按雪花的行为
            if (this.context.getActivity() != null) {
                // The usage event is sent only when the context still has an activity.
                Reaper.sendEvent(this.context.getActivity(), "page_event",
                        "longclick_snow");
            }
        } else {
            // 禁用时，从场景中分离发射器并从视图移除
            this.emitter.detachFromScene();
            
            // 如果发射器有父容器，将其从视图移除
            if (this.emitter.getParent() != null) {
                // Disabling detaches from the scene first, then drops the child only if it is
                // still attached to a parent.
                this.view.removeChild(this.emitter);
            }
        }
        
        // 设置雪花修改器的运行状态
        this.emitterModifier.setRunning(enable);
    }

    /**
     * 设置雪花飘动的水平偏移
     * 
     * @param horizontalOffset 叠加到风力水平分量上的偏移量
     */
    public void setProgress(float horizontalOffset) {
        // Wind is set absolutely on each call, not accumulated: offsets 5 then 3 give an x of the
        // base value plus 3.
        if (this.emitter != null) {
            // 设置风向量，影响雪花的飘动方向
            // 使用预定义的风力常量加上偏移量
            this.emitter.getParticleSystem().setWind(
                    SnowEffectController.SPAWN_RANGE.x + horizontalOffset,
                    SnowEffectController.SPAWN_RANGE.y,
                    SnowEffectController.SPAWN_RANGE.z);
        }
    }

    /**
     * 加载用于雪花粒子的纹理材质
     * 
     * 从资源文件加载纹理，创建适合的材质用于粒子渲染
     * 
     * @param path 纹理文件路径（未使用，使用资源ID）
     * @param materialName 材质名称（未使用）
     * @return 加载并配置好的材质
     */
    private Material loadMaterial(String path, String materialName) {
        // The first load is stored in the field, so later calls return the same material and
        // ignore both parameters.
        if (this.material != null) {
            return this.material;
        }

        // 加载粒子着色器和纹理资源
        // 2130837700是纹理的资源ID
        MaterialHelper.createMaterialFromResource(this.context, null, 2130837700, "Texture", "shader/Light/Particle.j3md");
        this.material = MaterialHelper.createMaterialFromResource(this.context, null, 2130837700, "Texture", "shader/Light/Particle.j3md");
        
        // 设置材质属性
        this.material.setDepthTest(false);  // 禁用深度测试
        this.material.setBlendMode(3);  // 设置混合模式

        return this.material;
    }

    /**
     * 获取或创建雪花粒子发射器
     * 
     * 创建雪花粒子系统，包括发射器、材质、粒子参数和修改器
     * 
     * @return 配置好的粒子容器
     */
    private ParticleContainer getOrCreateEmitter() {
        // Returns the existing container if one was built, so the emitter and its modifier are
        // created only once per controller.
        if (this.emitter != null) {
            return this.emitter;
        }

        // 创建粒子发射器，设置基本参数
        ParticleEmitter particleEmitter = new ParticleEmitter(this.context,
                "badge-emitter: [" + this.hashCode() + "]", ParticleType.Triangle,
                210);
        
        // 设置雪花材质和纹理
        particleEmitter.materials()
                .add(this.loadMaterial(
                        "Effects/snowflake.png",
                        "spark-material" + particleEmitter.hashCode()));

        // 设置纹理图集布局
        particleEmitter.setImagesX(3);  // 水平方向3格
        particleEmitter.setImagesY(1);  // 垂直方向1格
        particleEmitter.setUseRotation(true);  // 启用旋转
        particleEmitter.setUseImageIndex(true);  // 使用图像索引

        // 设置粒子发射区域，定义雪花初始生成的位置范围
        this.spawnVolume = new RandomOffsetShape(new Vector4(0,
                this.displayMetrics.heightPixels / 20, -500), new Vector4(
                this.displayMetrics.widthPixels / 10,
                this.displayMetrics.heightPixels / 20 + 2, 1500));
        // With a 1080 by 1920 display the two vectors are (0, 96, -500) and (108, 98, 1500), from
        // integer division of the pixel sizes.
        particleEmitter.setColorModifier(this.spawnVolume);

        // 设置粒子物理属性
        particleEmitter.setGravity(SnowEffectController.SPAWN_RANGE);  // 设置重力方向
        particleEmitter.setStartSize(1F);  // 粒子初始大小
        particleEmitter.setEmitRate(1.0F);  // 发射率
        particleEmitter.setMinLife(20F);  // 粒子最小生命周期
        // Equal minimum and maximum life give every particle the same lifetime of 20.
        particleEmitter.setMaxLife(20F);  // 粒子最大生命周期
        particleEmitter.setSeparateScale(10, 10, 1);  // 设置各轴缩放

        // 设置雪花特效修改器
        this.emitterModifier = new SnowflakeEffect(this.context);
        // The same modifier instance is kept in the field so setEnabled can start and stop it.
        particleEmitter.setEffect(this.emitterModifier);
        
        // 设置效果器的比例和重力
        particleEmitter.getEffect().setDamping(0.4F);
        particleEmitter.getEffect().setInitialVelocity(new Vector4(0, -18.0F, 1));
        
        // 设置发射率
        particleEmitter.setEmitRateInternal(30);
        // The emitter stays off until setEnabled(true), which also applies the rate of 30 again.
        particleEmitter.setEnable(false);  // 初始禁用
        
        // 创建粒子容器并设置初始状态
        this.emitter = new ParticleContainer(particleEmitter);
        this.emitter.scale(1, 1, 1, Vector4.ZERO, 0);

        return this.emitter;
    }
}
