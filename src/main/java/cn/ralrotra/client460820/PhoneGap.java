/*
 * Starts a Cordova web container, registers PhoneGapZhuiPlugin under a service name of the same
 * text, and loads the bundled www/index.html page.
 */
package cn.ralrotra.client460820;

import android.os.Bundle;

import org.apache.cordova.DroidGap;

public class PhoneGap extends DroidGap {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.init();
        this.pluginManager.addService("PhoneGapZhuiPlugin", "cn.ralrotra.client460820.PhoneGapZhuiPlugin");
        // 源文件index.html的路径，相对于assets文件
        super.loadUrl("file:///android_asset/www/index.html");
   
    }
}
