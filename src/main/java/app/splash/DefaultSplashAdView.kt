package app.splash

/** The hot splash shows the launcher's own view. */
typealias DefaultSplashAdView = app.launcher.SplashLauncherView
