package com.cyletec;

/**
 * Room migration from schema 26 to 27, which adds a legId column.
 */
public class Migration26To27 extends androidx.room.t.a_2 {

  public Migration26To27() {
    super(26, 27);
  }

  @Override
  public void migrate(c.s.a.b_2 database) {
    // No default is given, so existing rows get NULL for legId.
    database.execSQL("ALTER TABLE `user_state_info` ADD `legId` TEXT");
  }
}
