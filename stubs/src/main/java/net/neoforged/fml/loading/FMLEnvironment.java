// 宿主替身：代替 NeoForge 的运行环境；替身宿主是带内置服务端的客户端
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always CLIENT here; NeoForge takes it from the launch.
     */
    public static final Dist dist = Dist.CLIENT;
}
