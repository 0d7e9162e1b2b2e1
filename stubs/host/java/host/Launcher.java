// Stand-in for launching the app on a phone: starts it under Robolectric, delivers the steps given in the
// system property "steps" (tap:ID, tap:banner, touch:X,Y in screen pixels from the top left, wait:SECONDS)
// and prints what the screen in front shows after each one.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.galdaren.SpermFight.Sperm;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void run() throws Exception {
		Phone.install();
		Phone.launch();
		show("start");
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			String[] part = step.split(":", 2);
			if (part[0].equals("wait")) {
				Phone.run(Double.parseDouble(part[1]));
			} else if (part[0].equals("touch")) {
				String[] xy = part[1].split(",");
				Phone.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (part[0].equals("tap") && part[1].equals("banner")) {
				Phone.tap(Phone.banner(Phone.front()));
			} else if (part[0].equals("tap")) {
				Phone.tap(part[1]);
			} else {
				throw new IllegalArgumentException("Unknown step " + step);
			}
			show(step);
		}
	}

	private static void show(String step) {
		Activity activity = Phone.front();
		System.out.println("== after " + step + ": " + activity.getLocalClassName() + " ==");
		if (activity instanceof SimpleBaseGameActivity) {
			SimpleBaseGameActivity game = (SimpleBaseGameActivity) activity;
			StringBuilder hud = new StringBuilder("HUD:");
			IEntity layer = game.getEngine().getCamera().getHUD();
			for (int i = 0; i < layer.getChildCount(); i++) {
				if (layer.getChildByIndex(i) instanceof Text && layer.getChildByIndex(i).isVisible()) {
					hud.append(" [").append(((Text) layer.getChildByIndex(i)).getText().toString().replace('\n', ' ')).append(']');
				}
			}
			System.out.println(hud);
			layer = game.getEngine().getScene();
			for (int i = 0; i < layer.getChildCount(); i++) {
				IEntity entity = layer.getChildByIndex(i);
				if (entity.getUserData() instanceof Sperm && entity.isVisible()) {
					Sperm fly = (Sperm) entity.getUserData();
					System.out.printf("fly %s at %.0f,%.0f%n", fly.getSpermType() ? "good x" + fly.getScoreAndSpeedMult()
							: "poisoned", entity.getX(), entity.getY());
				}
			}
		} else {
			for (ImageButton button : Phone.find(activity.getWindow().getDecorView(), ImageButton.class, new ArrayList<>())) {
				System.out.println("button " + activity.getResources().getResourceEntryName(button.getId()) + " \""
						+ button.getContentDescription() + "\" " + where(button));
			}
			WebView banner = Phone.banner(activity);
			System.out.println(banner == null ? "banner: none" : "banner " + where(Phone.box(banner))
					+ (banner.isShown() ? "" : " (hidden)") + ": " + Phone.page(banner));
		}
		System.out.println("bound services: " + shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		for (Intent intent : Phone.outside) {
			System.out.println("opened outside the app: " + intent.getAction() + " " + intent.getDataString());
		}
		Phone.outside.clear();
	}

	private static String where(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return "at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
	}
}
