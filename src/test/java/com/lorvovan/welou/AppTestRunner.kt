package com.lorvovan.welou

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/** Robolectric's runner, with the stand-in server and its network stack outside the Android sandbox. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * The companion's init runs in the runner class's static initialiser, so it runs before any
     * test class is loaded.
     */
    companion object {
        init {
            // The server side (netty) reads the VM name once and must see the JVM's own; the app then
            // sees a device's, so that Retrofit delivers its callbacks on the main thread.
            io.netty.util.internal.PlatformDependent.isAndroid()
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * Classes in these packages load outside Robolectric's instrumenting class loader, so the
     * server and its network stack run as plain JVM code.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stub.server").doNotAcquirePackage("com.corundumstudio")
            .doNotAcquirePackage("io.netty").doNotAcquirePackage("com.fasterxml").build()
}
