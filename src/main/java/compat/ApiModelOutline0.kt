/*
 * Wraps single constructor calls, property setters and listener calls for Android and Material
 * APIs in plain methods on one object. Each wrapper takes the receiver as its first argument and
 * does nothing beyond that one call.
 */
package compat

// Outlined calls to platform and library APIs that are newer than the minimum SDK.
object ApiModelOutline0 {
    /**
     * Each wrapper here works only on devices that have the wrapped API; for example,
     * ResourcesLoader needs API 30. Callers must check Build.VERSION.SDK_INT first, or the call
     * fails at runtime.
     */
    fun newNotificationChannel(name: String?, text: CharSequence?, importance: Int): android.app.NotificationChannel = android.app.NotificationChannel(name, text, importance)
    fun newTracingConfigBuilder(): android.webkit.TracingConfig.Builder = android.webkit.TracingConfig.Builder()
    fun newDelegateLastClassLoader(name: String?, parent: ClassLoader?): dalvik.system.DelegateLastClassLoader = dalvik.system.DelegateLastClassLoader(name, parent)
    fun stubOne() { }
    /**
     * Sets the config on an existing Options object; null is passed through unchanged.
     */
    fun setOutConfig(receiver: android.graphics.BitmapFactory.Options, value: android.graphics.Bitmap.Config?) { receiver.outConfig = value }
    fun setInPreferredColorSpace(receiver: android.graphics.BitmapFactory.Options, value: android.graphics.ColorSpace?) { receiver.inPreferredColorSpace = value }
    /**
     * Forwards a StrictMode violation to the listener's single callback. The VM variant below does
     * the same for VM violations.
     */
    fun dispatchThreadViolation(receiver: android.os.StrictMode.OnThreadViolationListener, v: android.os.strictmode.Violation) { receiver.onThreadViolation(v) }
    fun dispatchVmViolation(receiver: android.os.StrictMode.OnVmViolationListener, v: android.os.strictmode.Violation) { receiver.onVmViolation(v) }
    fun setKeyboardNavigationCluster(receiver: com.google.android.material.appbar.AppBarLayout, isCluster: Boolean) { receiver.setKeyboardNavigationCluster(isCluster) }
    /**
     * Passes the autofill structure request to the TextInputLayout with the caller's flags
     * unchanged.
     */
    fun provideAutofillStructure(receiver: com.google.android.material.textfield.TextInputLayout, structure: android.view.ViewStructure, flags: Int) { receiver.onProvideAutofillStructure(structure, flags) }
    fun stubTwo() { }
    fun setOutColorSpace(receiver: android.graphics.BitmapFactory.Options, value: android.graphics.ColorSpace?) { receiver.outColorSpace = value }
    fun newResourcesLoader(): android.content.res.loader.ResourcesLoader = android.content.res.loader.ResourcesLoader()
    fun getAutofillId(receiver: com.google.android.material.textfield.TextInputLayout): android.view.autofill.AutofillId? = receiver.getAutofillId()
    fun stubThree() { }
}
