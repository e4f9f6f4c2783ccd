/*
 * Reads and writes a SQLite file at MainActivity.myDbFileFullName that is copied from the app's
 * assets rather than built through SQLiteOpenHelper callbacks. Each query method first closes the
 * shared db handle, ignoring the error when none is open yet, then reopens the file with
 * openOrCreateDatabase, so the methods can be called in any order. checkDataBase compares the
 * version stored in the cfg table with Globalvar.db_ver and replaces the file on a mismatch. The
 * other methods work on the cnt table, where rows with mnu_id 345 form a ranked library list and
 * the pass column holds a favourite value.
 */
package com.a3b.sana_radio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    MainActivity mActivity;

    private final Context context;
    private SQLiteDatabase db;
    private SQLiteDatabase db2;

    public DBHelper(MainActivity ctx) {
        super(ctx, MainActivity.DB_NAME, null, 1);
        this.context = ctx;
        mActivity = ctx;

    }

    /**
     * The result is a code that sums two parts. It adds 1 if the stored version differed from
     * Globalvar.db_ver, in which case the file is deleted and bCopy_new_images is set. It then
     * adds 10 if the asset was copied or 20 if the existing file was kept. For example, a mismatch
     * gives 1 + 10 = 11, a matching version with cpy false gives 20, and cpy true with a matching
     * version gives 10.
     */
    public int checkDataBase(Context ctx, Boolean cpy) {
        File dbFile = new File(MainActivity.myDbFileFullName);
        int rt = 0;
        int dbVer = get_dbVer();
        if (dbVer != Globalvar.db_ver) {
            mActivity.bCopy_new_images = true;
            rt = 1;
            dbFile = new File(MainActivity.myDbFileFullName);
            try {
                dbFile.delete();
            } catch (Exception e) {
            }
        }
        // cpy forces a fresh copy even when the file exists; after copying, the cfg version is
        // written so the next check sees a match.
        if (!dbFile.exists() || cpy) {
            Globalvar.dbCrt = true;
            Globalvar.copyFileOrDirFromAssest(MainActivity.DB_NAME, this.context, MainActivity.dwn_folder);
            Log.e("checkDataBase : ", "copy new db file from assest:" + MainActivity.DB_NAME);
            Log.e("checkDataBase ", " set ver : " + Globalvar.db_ver + ",f: " + MainActivity.myDbFileFullName);
            setDbVer(Globalvar.db_ver);
            rt += 10;
        } else {
            Log.e("checkDataBase ", " dbFile.exists() and dbVer = get_dbVer()" + MainActivity.myDbFileFullName);
            rt += 20;
        }
        return rt;
    }

    /**
     * Returns the integer db_ver of the cfg row whose _id is 1, or -1 on any failure, such as a
     * missing table, no such row or a non-numeric value.
     */
    public int get_dbVer() {
        String cntCols = "_id";
        String col_nm = " db_ver";
        String tablename = "cfg";
        int CntR = 0;
        try {
            db.close();
        } catch (Exception e) {
            Log.e("get_dbVer1", e.toString());
        }
        try {
            File f = new File(MainActivity.myDbFileFullName);
            Log.d("get_dbVer11", "db file:" + f.exists() + "," + MainActivity.myDbFileFullName);
            db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
            String selectQuery = "SELECT " + cntCols + "," + col_nm + " FROM " + tablename + " WHERE cast(_id as INTEGER) = ? ";
            Cursor c = db.rawQuery(selectQuery, new String[]{"1"});
            if (c != null) {
                c.moveToFirst();
            }
            try {
                // Column 1 is db_ver because column 0 is _id.
                CntR = Integer.parseInt(c.getString(1));
            } finally {
                c.close();
            }
            Log.d("get_dbVer1", "ver:" + CntR);
            return CntR;
        } catch (Exception e2) {
            Log.e("get_dbVer2: ", e2.toString() + " ,db: " + MainActivity.myDbFileFullName);
            return -1;
        }
    }

    /**
     * Returns the number of cfg rows updated, so 0 means no row with _id 1 exists and nothing was
     * stored.
     */
    public int setDbVer(int v) {
        String[] args = {"1"};
        try {
            db.close();
        } catch (Exception e) {
            Log.e("setDbVer", "close db:" + e.toString());
        }
        int CntR = 0;
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        ContentValues cv = new ContentValues();
        cv.put("db_ver", v);
        try {
            CntR = db.update("cfg", cv, "cast(_id as INTEGER) = ?", args);
        } catch (Exception e2) {
            Log.e("setDbVer", "db.update:" + e2.toString());
        }
        return CntR;
    }

    /**
     * Returns ans1, column 1, of the cnt row with the given _id, or "err" when the row is missing
     * or anything else fails.
     */
    public String id2url(String id) {
        try {
            db.close();
        } catch (Exception e) {
        }
        try {
            db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
            Cursor c = db.rawQuery("SELECT _id, ans1, ans2 FROM cnt WHERE cast(_id as INTEGER) = ? ", new String[]{"" + id});
            if (c != null) {
                c.moveToFirst();
            }
            String uri = c.getString(1);
            c.close();
            return uri;
        } catch (Exception e2) {
            return "err";
        }
    }

    /**
     * Sets sts on every cnt row with mnu_id 345 at once and returns how many rows changed.
     */
    public int SeLibList_Sts(String se) {
        try {
            db.close();
        } catch (Exception e) {
        }
        int CntR = 0;
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        ContentValues c = new ContentValues();
        c.put("sts", se);
        try {
            CntR = db.update("cnt", c, "cast(mnu_id as INTEGER) = ? ", new String[]{"345"});
        } catch (Exception e2) {
            Log.e("UpdateLibList err:" + CntR, e2.toString());
        }
        return CntR;
    }

    /**
     * Returns the ans1 version of the library row at rank rnk only when exactly one active row
     * (sts 2) matches. It returns 0 when none or several match, which UpdateLibList treats as
     * absent, and -1 when the query or the number parse fails.
     */
    public int getVer4LibList(String rnk) {
        try {
            db.close();
        } catch (Exception e) {
        }
        Log.e("getVer4LibList :" + rnk, "Start");
        int r = 0;
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        try {
            String selectQuery = "SELECT ans1 FROM  cnt  WHERE cast(mnu_id as INTEGER) = ?  And cast(rnk as INTEGER) = ?  And cast(sts as INTEGER) = ? ";
            Cursor c = db.rawQuery(selectQuery, new String[]{"345", rnk, "2"});
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();
                Log.e("getVer4LibList :" + rnk, "cur:" + c.toString() + ",cnt: " + c.getCount());
                r = Integer.parseInt(c.getString(0));
            }
            c.close();
            return r;
        } catch (Exception e2) {
            Log.e("getVer4LibList err:" + rnk, e2.toString());
            return -1;
        }
    }

    public int UpdateLibList(String rnk, String ver2, String nm, String cnt_txt, String ans2) {
        try {
            db.close();
        } catch (Exception e) {
        }
        // Called before the reopen below because it closes and reopens the shared handle itself.
        int ver_ = getVer4LibList(rnk);
        Log.e("UpdateLibList :" + rnk, "Start ver_:" + ver_);
        int CntR = 0;
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        ContentValues c = new ContentValues();
        c.put("ans1", ver2);
        c.put("ans2", ans2);
        c.put("nm", nm);
        c.put("cnt_txt", cnt_txt);
        c.put("sts", "2");
        String str = "UpdateLibList ";
        // With no single matching row, a new row is inserted with mnu_id 345 and the given rank,
        // and the method returns 0 because only the update path sets the count; a -1 from the
        // lookup takes the update path.
        if (ver_ == 0) {
            c.put("mnu_id", 345);
            c.put("rnk", rnk);
            Log.d(str, "insert new lib lst");
            db.insert("cnt", null, c);
        } else {
            // Both branches only log, and the row is updated either way; a non-numeric ver2 throws
            // NumberFormatException out of the method here.
            if (Integer.parseInt(ver2) == ver_) {
                Log.d(str, "found and aleardy updated");
            } else {
                Log.d(str, "found and not updated");
            }
            try {
                CntR = db.update("cnt", c, "cast(mnu_id as INTEGER) = ?  And cast(rnk as INTEGER) = ?", new String[]{"345", rnk});
            } catch (Exception e2) {
                Log.e("UpdateLibList err:" + rnk, e2.toString());
            }
        }
        Log.d("UpdateLibList " + rnk, "ret:" + CntR + ",ver:" + ver2);
        return CntR;
    }

    /**
     * Returns one "_id | nm | ans1 | cnt_txt | pass" string for each cnt row in category cat whose
     * name contains nm, ignoring case, ordered by rnk; the cursor stays in Globalvar.dbhelper_rec.
     */
    public ArrayList<String> getAllRadioData(String cat, String nm, String back) {
        ArrayList<String> c_lst = new ArrayList<>();
        try {
            db.close();
        } catch (Exception e) {
        }
        c_lst.clear();
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        String selectQuery = "SELECT _id, cnt_txt" + ",nm" + ",rnk" + ",ans1" + ",ans2" + ",ans3" + ",ans4" + ",ans5" + ",ans6" + ",pass" + " FROM " + "cnt" + " WHERE cast(mnu_id as INTEGER) = ? " + " and UPPER(nm) LIKE ? ";
        // back "0" selects every row whose pass is above -1; any other value selects the rows
        // whose pass equals it. For example, back "1" with nm "fm" adds "UPPER(nm) LIKE '%FM%' and
        // cast(pass as INTEGER) = 1".
        if (back.equalsIgnoreCase("0")) {
            selectQuery = selectQuery + " and cast(pass as INTEGER) > ? ";
            back = "-1";
        } else {
            selectQuery = selectQuery + " and cast(pass as INTEGER) = ? ";
        }
        Log.i("getAllRadioData typ:" + back, "res");
        Globalvar.dbhelper_rec = db.rawQuery((selectQuery + " ORDER BY rnk asc"), new String[]{cat, "%" + nm.toUpperCase() + "%", back});
        if (Globalvar.dbhelper_rec.moveToFirst()) {
            do {
                // Column indexes follow the SELECT list: 0 is _id, 1 is cnt_txt, 2 is nm, 4 is
                // ans1 and 10 is pass.
                c_lst.add(Globalvar.dbhelper_rec.getString(0) + " | " + Globalvar.dbhelper_rec.getString(2) + " | " + Globalvar.dbhelper_rec.getString(4) + " | " + Globalvar.dbhelper_rec.getString(1) + " | " + Globalvar.dbhelper_rec.getString(10));
            } while (Globalvar.dbhelper_rec.moveToNext());
        }
        return c_lst;
    }

    /**
     * Left empty because the schema arrives with the file that checkDataBase copies.
     */
    public void onCreate(SQLiteDatabase database) {
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Returns cnt_txt of every cnt row whose mnu_id equals cat, highest rnk first, and leaves the
     * cursor in Globalvar.dbhelper_rec.
     */
    public ArrayList<String> getAllCnt2(String cat) {
        ArrayList<String> c_lst = new ArrayList<>();
        try {
            db.close();
        } catch (Exception e) {
        }
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        Globalvar.dbhelper_rec = db.rawQuery("SELECT _id, cnt_txt" + ",nm" + ",mnu_id" + ",sts" + ",rnk" + " FROM " + "cnt" + " WHERE cast(mnu_id as INTEGER) = ? " + " ORDER BY " + "rnk" + " desc", new String[]{cat});
        if (Globalvar.dbhelper_rec.moveToFirst()) {
            do {
                c_lst.add(Globalvar.dbhelper_rec.getString(1));
            } while (Globalvar.dbhelper_rec.moveToNext());
        }
        return c_lst;
    }

    /**
     * Writes fav into the pass column of the cnt row with the given _id, the column that
     * getAllRadioData filters on. It returns the number of rows changed, or -1 if the update
     * threw, and unlike the other methods it closes the handle afterwards.
     */
    public int updatevRdDb_Fav(int id, int fav) {
        Log.i("updatevRd_Fav", "res");
        int res = -1;
        try {
            db.close();
        } catch (Exception e) {
        }
        db = SQLiteDatabase.openOrCreateDatabase(MainActivity.myDbFileFullName, null);
        ContentValues cv = new ContentValues();
        cv.put("pass", fav);
        Log.i("updatevRd_Fav", "id= " + id + ",v=" + fav);
        try {
            res = db.update("cnt", cv, "cast(_id as INTEGER) = " + id, null);
            db.close();
        } catch (Exception ex) {
            Log.i("updatevRd_Fav Exception", ex.toString());
        }
        return res;
    }
}
