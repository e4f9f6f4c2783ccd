/*
 * One test drives DBHelper against the database set up by a launch. It checks the return code of
 * each call, then changes the stored version and checks that the next check empties the station
 * rows.
 */
package com.a3b.sana_radio;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
    /** The bundled database is copied, kept, read and written through DBHelper; another version is replaced. */
    @Test
    public void bundledDatabaseCopiedAndUsed() throws Exception {
        MainActivity a = AppRun.launch();
        DBHelper db = new DBHelper(a);
        assertEquals(11, db.checkDataBase(a, false));
        // The same call returns 11 the first time and 20 the second, so the result depends on what
        // the earlier call left behind.
        assertEquals(20, db.checkDataBase(a, false));

        // The first write for key "1" returns 0 and a second write for the same key returns 1;
        // getVer4LibList reads back the 5 written first.
        assertEquals(0, db.UpdateLibList("1", "5", "Sanaa", "txt", "a2"));
        assertEquals(5, db.getVer4LibList("1"));
        assertEquals(1, db.UpdateLibList("1", "6", "Sanaa", "txt2", "a2"));
        List<String> rows = db.getAllRadioData("345", "san", "0");
        assertEquals(1, rows.size());
        // Rows are " | "-joined with the id first; the pipe is escaped because split takes a
        // regular expression.
        String id = rows.get(0).split(" \\| ")[0];
        assertEquals(id + " | Sanaa | 6 | txt2 | 0", rows.get(0));
        assertEquals("6", db.id2url(id));
        assertEquals("err", db.id2url("999"));
        assertEquals(1, db.updatevRdDb_Fav(Integer.parseInt(id), 1));
        assertEquals(1, db.getAllRadioData("345", "", "1").size());
        assertEquals(1, db.SeLibList_Sts("1"));
        // After SeLibList_Sts("1") returns 1, the stored version for key "1" reads as 0.
        assertEquals(0, db.getVer4LibList("1"));
        assertEquals(Arrays.asList("txt2"), db.getAllCnt2("345"));

        // 7 differs from Globalvar.db_ver (1), so the next check returns 11 again and the rows
        // written above are gone.
        db.setDbVer(7);
        assertEquals(11, db.checkDataBase(a, false));
        assertEquals(0, db.getAllRadioData("345", "", "0").size());
    }
}
