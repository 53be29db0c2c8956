/*
 * Robolectric tests of the app's screens. Each test builds an activity through setup and then
 * checks its window flags, the animations started on named views, and torch state. Torch state is
 * read from the Camera that the activity keeps in a field named camera, which the tests reach by
 * reflection. The bulb screen opens and closes its camera through messages posted to the main
 * looper, so its tests idle the looper before they look. The flashlight screen acts at once.
 * Shared helpers at the bottom assert full-screen windows, torch mode, and a wake lock that is
 * held only while the activity is in front.
 */
package com.belrevan.apptools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Robolectric runner gives the Android framework classes shadow implementations, so activities
 * run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void alarmLightTurnsAndFlashesWhileAwake() {
		// setup() runs create, start, resume and visible, so whatever those callbacks start is
		// already in place for the asserts.
		ActivityController<AlarmLightActivity> controller = Robolectric.buildActivity(AlarmLightActivity.class).setup();
		Activity activity = controller.get();
		assertFullScreenWithoutTitle(activity);
		// getAnimation reports the animation started on the view, so these checks pass only if the
		// screen starts its animations during setup.
		assertTrue(activity.findViewById(R.id.imageView).getAnimation() instanceof RotateAnimation);
		assertTrue(activity.findViewById(R.id.down).getAnimation() instanceof AlphaAnimation);
		assertAwakeOnlyInFront(controller);
	}

	@Test
	public void bulbTapsTurnTheTorchOnThenOff() {
		ActivityController<BulbLightActivity> controller = Robolectric.buildActivity(BulbLightActivity.class).setup();
		BulbLightActivity activity = controller.get();
		ImageView bulb = activity.findViewById(R.id.iv_on_off);

		// The first tap swaps the image at once, but the camera is opened later, by a queued
		// main-looper message.
		bulb.performClick();
		assertEquals(R.drawable.bulb_on, shadowOf(bulb.getDrawable()).getCreatedFromResId());
		assertNull("the camera waits for the queued message", ReflectionHelpers.getField(activity, "camera"));
		// Running the queued messages opens the camera. Without this, camera stays null and
		// assertTorchOn would throw.
		shadowOf(Looper.getMainLooper()).idle();
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertTorchOn(camera);

		bulb.performClick();
		assertEquals(R.drawable.bulb_off, shadowOf(bulb.getDrawable()).getCreatedFromResId());
		// The release also waits in the looper. Before the idle, the image already shows off but
		// the camera may still be previewing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		// This comes last because the helper pauses the activity.
		assertAwakeOnlyInFront(controller);
	}

	@Test
	public void bulbBackReleasesTheOpenedCamera() {
		BulbLightActivity activity = Robolectric.buildActivity(BulbLightActivity.class).setup().get();
		activity.findViewById(R.id.iv_on_off).performClick();
		// Idling opens the camera, so the back press below has a real camera to release.
		shadowOf(Looper.getMainLooper()).idle();

		activity.onBackPressed();
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void candleShowsTheCandleFullScreen() {
		Activity activity = Robolectric.buildActivity(CandleActivity.class).setup().get();
		assertFullScreenWithoutTitle(activity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LinearLayout);
		// The content view's first child is a LinearLayout with exactly two children.
		assertEquals(2, ((ViewGroup) content.getChildAt(0)).getChildCount());
	}

	@Test
	public void fireLightMovesItsThreePiecesWhileAwake() {
		ActivityController<FireLightActivity> controller = Robolectric.buildActivity(FireLightActivity.class).setup();
		Activity activity = controller.get();
		assertFullScreenWithoutTitle(activity);
		assertTrue(activity.findViewById(R.id.down).getAnimation() instanceof TranslateAnimation);
		assertTrue(activity.findViewById(R.id.up).getAnimation() instanceof TranslateAnimation);
		assertTrue(activity.findViewById(R.id.fireball).getAnimation() instanceof RotateAnimation);
		assertAwakeOnlyInFront(controller);
	}

	@Test
	public void flashlightTapsTurnTheTorchOnThenOff() {
		ActivityController<FlashLightActivity> controller = Robolectric.buildActivity(FlashLightActivity.class).setup();
		FlashLightActivity activity = controller.get();
		assertFullScreenWithoutTitle(activity);
		View view = activity.findViewById(R.id.view);

		// Unlike the bulb screen, a tap here sets up the camera synchronously, so no looper idle
		// is needed before reading the field.
		view.performClick();
		assertEquals(R.drawable.on, shadowOf(view.getBackground()).getCreatedFromResId());
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertTorchOn(camera);

		view.performClick();
		assertEquals(R.drawable.off, shadowOf(view.getBackground()).getCreatedFromResId());
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		assertAwakeOnlyInFront(controller);
	}

	@Test
	public void flashlightBackReleasesTheCameraAndFinishes() {
		FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
		activity.findViewById(R.id.view).performClick();

		activity.onBackPressed();
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingWithTheTorchOnReleasesTheCamera() {
		ActivityController<BulbLightActivity> bulb = Robolectric.buildActivity(BulbLightActivity.class).setup();
		bulb.get().findViewById(R.id.iv_on_off).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Camera bulbCamera = ReflectionHelpers.getField(bulb.get(), "camera");
		// The lifecycle runs in its real order. The test checks only the end state, so the release
		// may happen in any of pause, stop or destroy.
		bulb.pause().stop().destroy();
		assertTrue(shadowOf(bulbCamera).isReleased());

		ActivityController<FlashLightActivity> flash = Robolectric.buildActivity(FlashLightActivity.class).setup();
		flash.get().findViewById(R.id.view).performClick();
		Camera flashCamera = ReflectionHelpers.getField(flash.get(), "camera");
		flash.pause().stop().destroy();
		assertTrue(shadowOf(flashCamera).isReleased());
	}

	private static void assertFullScreenWithoutTitle(Activity activity) {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The fullscreen flag is one bit in the window's flag word, so it is masked out rather
		// than compared.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	private static void assertTorchOn(Camera camera) {
		// The torch counts as on only when the flash mode is torch and the preview is running.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
	}

	private static void assertAwakeOnlyInFront(ActivityController<?> controller) {
		// Takes the wake lock created most recently, so the helper must run right after the
		// activity under test made its lock. If no lock was made, this is null and the next line
		// throws.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Pausing leaves the activity paused, so callers use this as their final check.
		controller.pause();
		assertFalse(lock.isHeld());
	}
}
