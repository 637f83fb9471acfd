package app.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeoPointTest
{
	@Test
	public void distanceInMilesBetweenTwoPoints()
	{
		GeoPoint roanoke = new GeoPoint(37.2710, -79.9414);
		GeoPoint richmond = new GeoPoint(37.5407, -77.4360);
		assertEquals(139.0, roanoke.distanceMilesTo(richmond), 3.0);
		assertEquals(0.0, roanoke.distanceMilesTo(roanoke), 0.001);
	}
}
