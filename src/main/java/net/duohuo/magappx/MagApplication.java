/*
 * Application start-up: sets up Ioc, the router's scheme name, data view types and Fresco.
 */
package net.duohuo.magappx;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.DataViewUtil;

public class MagApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because later steps and every Ioc.get with a (Context) constructor
        // need the application context.
        Ioc.init(this);
        // Links are routed only when their scheme matches this value.
        UrlScheme.appcode = getString(R.string.app_code);
        DataViewUtil.registerTypes();
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        config.getExperimentsBuilder().setNativeCodeDisabled(true);
        // Fresco must be initialized before any drawee view is inflated. The config uses Java
        // buffers and the Java transcoder, and turns native code off.
        Fresco.initialize(this, config.build());
    }
}
