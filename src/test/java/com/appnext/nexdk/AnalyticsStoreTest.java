/*
 * Stores three events through the Room DAO and checks four things: they read back in insertion
 * order, a list of ids selects a subset, an empty id list selects nothing, and a delete removes
 * exactly one row.
 */
package com.appnext.nexdk;

import static org.junit.Assert.assertEquals;

import com.appnext.nexdk.analytics.cache.roomdao.AnalyticsEventDao;
import com.appnext.nexdk.analytics.cache.roomdatabase.AnalyticsDatabase;
import com.appnext.nexdk.analytics.cache.roomentity.AnalyticsEvent;
import com.velmevan.compasslite.TestDevice;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStoreTest {

  private static AnalyticsEvent event(String eventId, int counter) {
    // Id 0 lets the table assign each event's id; only the event id and the counter vary between
    // events.
    return new AnalyticsEvent(0, eventId, "t", "a", "act", "c", "m", "s", "", counter, "", "v", "z", "l", "p", "u");
  }

  @Test
  public void storedEventsAreReadBackByIdAndDeleted() throws Exception {
    // Room refuses queries on the main thread, as the SDK's callers run them on IO.
    Executors.newSingleThreadExecutor().submit(() -> {
      AnalyticsEventDao dao = AnalyticsDatabase.Companion.getDatabase(TestDevice.context()).analyticsEventDao();
      dao.insert(event("first", 1));
      dao.insert(event("second", 2));
      dao.insert(event("third", 3));
      List<AnalyticsEvent> all = dao.getAll();
      assertEquals(3, all.size());
      assertEquals(2, all.get(1).getEventCounter());

      List<AnalyticsEvent> picked = dao.loadAllByIds(new int[] {all.get(0).getId(), all.get(2).getId()});
      assertEquals(2, picked.size());
      assertEquals("third", picked.get(1).getEventId());
      assertEquals(0, dao.loadAllByIds(new int[0]).size());

      dao.delete(all.get(1));
      assertEquals(2, dao.getAll().size());
      return null;
    }).get();
  }
}
