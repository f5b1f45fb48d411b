package com.torvodor.torvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.url.helper.SessionManager;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** Starts a new stub shop server for each test, points the app at it and clears the app's shared state. */
public abstract class ShopTestBase {

	static ShopServer shop;

	@Before
	public void startShop() throws Exception {
		shop = new ShopServer("stubs/catalogue.txt");
		Constants.mainUrl = shop.start(0);
		Constants.prdList.clear();
		Constants.countryList.clear();
		Constants.idCountry = Constants.nameCountry = Constants.idZone = Constants.nameZone = "";
		new SessionManager(RuntimeEnvironment.getApplication()).remove("USERID");
	}

	@After
	public void stopShop() {
		shop.stop();
	}

	/** Waits until the background tasks are done and the main looper has run what they posted. */
	static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 20000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle();
			quiet = idle ? quiet + 1 : 0;
		}
	}

	/** Page is drawn last over another page in the tab content, is opaque and takes the touches. */
	static void coversThePageBelow(View page) {
		ViewGroup content = (ViewGroup) page.getParent();
		assertEquals(android.R.id.tabcontent, content.getId());
		assertTrue(content.getChildCount() > 1);
		assertSame(page, content.getChildAt(content.getChildCount() - 1));
		assertEquals(PixelFormat.OPAQUE, page.getBackground().getOpacity());
		assertTrue(page.isClickable());
	}

	/** The text of view id in row position of the list. */
	static String rowText(AdapterView<?> list, int position, int id) {
		View row = list.getAdapter().getView(position, null, (android.view.ViewGroup) list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
