/*
 * Stores login entries (title, address, username, password, comment, date) in one SQLite table,
 * and also handles the app's small private files and a plain HTTP GET. Each database method opens
 * the database through the helper, does one insert, update, delete or query, and closes it again,
 * so no connection is kept between calls. Lists come back as an Attributes object holding parallel
 * lists, one per column, where index i in every list belongs to the same row. The file helpers
 * write and read whole strings in app-private storage, which the splash and register screens use
 * to keep a PIN and an email. Server replies are read into one string.
 */
package melmero.android.developer.secbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * A helper class to manage database creation and version management.
 */

public class MyDBHandler extends SQLiteOpenHelper {

    public static final String PASS = "pass";
    private static final String DATABASE_NAME = "app_info.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Ends with the email= query key, so a value can be appended directly before the whole string
     * is passed to getReplyFromServer.
     */
    public static final String FORGOT_PASSWORD = "http://secbox-recovery.example/secbox_files/forgot_password.php?email=";
    /**
     * Name of the private file holding the registration PIN; Register writes it and SplashActivity
     * checks that it has text.
     */
    public static final String RIGHT_PASSWORD = "inform.txt";
    /**
     * Name of the private file holding the registration email; like the PIN file, it must hold
     * text for SplashActivity to choose Login.
     */
    public static final String EMAIL = "emale.txt";
    public static final String WRONG = "wrong";
    public static final String CORRECT = "correct";

    // Table column
    public static final String TABLE_PASS = "version_number";

    /**
     * AUTOINCREMENT primary key, so rows are fetched, updated and deleted by this value, and ids
     * of deleted rows are not handed out again.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_COMMENT = "comment";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TITLE = "title";
    /**
     * Three titles paired by index with the three dates in NODATE.
     */
    public static final String[] NOTITLE = {"Facebook","Twitter","Yahoo"};
    public static final String[] NODATE = {"May 25, 2010","June 12, 2012","September 4, 2013"};
    public static final String TYPE = "type";
    public static final String ADD = "ADD";
    public static final String VIEW = "view";
    public static final String EDIT = "UPDATE";

    /**
     * Kept as a field, so every call to getReplyFromServer on the same instance replaces it and
     * disconnects it in its finally block.
     */
    private HttpURLConnection urlConnection = null;

    /**
     * Used to open the app-private files read and written by the file helpers.
     */
    private Context context;

    /**
     * Opens the fixed database file at version 1; both activities pass a null factory, which gives
     * the default cursor.
     */
    public MyDBHandler(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The six data columns are all TEXT, dates included, so ordering and comparisons on them
        // are by text.
        String query = "CREATE TABLE " + TABLE_PASS + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_ADDRESS + " TEXT, " +
                COLUMN_USERNAME + " TEXT, " +
                COLUMN_PASSWORD + " TEXT, " +
                COLUMN_DATE + " TEXT, " +
                COLUMN_COMMENT + " TEXT, " +
                COLUMN_TITLE + " TEXT " +
                ");";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, and every stored entry with it, before recreating it empty;
        // with DATABASE_VERSION at 1 this runs only once the version is raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PASS);
        onCreate(db);
    }

    /**
     * No _id is put, so SQLite assigns the next id; fields left null in attributes are stored as
     * NULL.
     */
    public void addPassword(Attributes attributes) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = getWritableDatabase();

        values.put(COLUMN_ADDRESS, attributes.getAddress());
        values.put(COLUMN_TITLE, attributes.getTitle());
        values.put(COLUMN_USERNAME, attributes.getUsername());
        values.put(COLUMN_PASSWORD, attributes.getPassword());
        values.put(COLUMN_COMMENT, attributes.getComment());
        values.put(COLUMN_DATE, attributes.getDate());

        db.insert(TABLE_PASS, null, values);
        db.close();
    }

    public void editPassword() {
        getWritableDatabase();
    }

    /**
     * Reads every row, ordered by title A to Z, into seven parallel lists; for example, rows Yahoo
     * with id 1 and Facebook with id 2 give titl [Facebook, Yahoo] and id [2, 1], so position, not
     * id, links the lists. An empty table gives seven empty lists.
     */
    public Attributes getListPasswords() {

        ArrayList<String> addr = new ArrayList();
        ArrayList<String> titl = new ArrayList();
        ArrayList<String> user = new ArrayList();
        ArrayList<String> pass = new ArrayList();
        ArrayList<String> comm = new ArrayList();
        ArrayList<String> dat = new ArrayList();
        ArrayList<Integer> id = new ArrayList();

        Attributes data = new Attributes();
        SQLiteDatabase db = getWritableDatabase();

        String query = "SELECT * FROM " + TABLE_PASS + " ORDER BY title ASC";

        Cursor c = db.rawQuery(query, null);
        // On an empty result the cursor ends up after the last row, so the loop body never runs.
        c.moveToFirst();
        while (c.isAfterLast() == false) {

            // Each column is read only when _id is present, which keeps all seven lists the same
            // length.
            if (c.getString(c.getColumnIndex(COLUMN_ID)) != null) {
                addr.add(c.getString(c.getColumnIndex(COLUMN_ADDRESS)));
                titl.add(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                user.add(c.getString(c.getColumnIndex(COLUMN_USERNAME)));
                pass.add(c.getString(c.getColumnIndex(COLUMN_PASSWORD)));
                comm.add(c.getString(c.getColumnIndex(COLUMN_COMMENT)));
                dat.add(c.getString(c.getColumnIndex(COLUMN_DATE)));
                id.add(c.getInt(c.getColumnIndex(COLUMN_ID)));
            }
            c.moveToNext();
        }

        data.setAddr(addr);
        data.setUser(user);
        data.setPass(pass);
        data.setComm(comm);
        data.setDat(dat);
        data.setId(id);
        data.setTitl(titl);

        db.close();
        c.close();
        return data;
    }

    /**
     * Removes every row but keeps the table; AUTOINCREMENT still won't reuse the cleared ids.
     */
    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        String clear = "DELETE FROM " + TABLE_PASS;
        db.execSQL(clear);
        db.close();
    }

    /**
     * MODE_PRIVATE replaces the file's whole content on each call. Write errors are only logged,
     * so the caller gets no signal of failure.
     */
    public void writeToFile(String data, String filename) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Writing into file..", filename + " cannot be written! " + e.toString());
        }
    }

    /**
     * Line breaks are dropped, so a file holding lines ab and cd returns abcd. A missing or
     * unreadable file returns an empty string, the same as an empty file.
     */
    public String readFromFile(String filename) {
        String readText = "";
        try (InputStream inputStream = context.openFileInput(filename)) {

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                readText = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("Checking file..", filename + " not found! " + e.toString());
        }
        catch (IOException e) {
            Log.e("Reading file..", filename + " cannot read the file! " + e.toString() );
        }
        return readText;
    }

    /**
     * Returns true only when the file exists and holds at least one character besides line breaks;
     * a file of only line breaks reads as empty and gives false.
     */
    public boolean checkForFile(String FILENAME) {
        boolean check = false;
        try (InputStream inputStream = context.openFileInput(FILENAME)) {
            if(!inputStream.equals("")) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                if(!stringBuilder.toString().isEmpty())
                    check = true;

            } else {
                check = false;
            }
        } catch (FileNotFoundException e) {
            Log.e("Checking file..", FILENAME + " not found! " + e.toString());
        }
        catch (IOException e) {
            Log.e("Reading file..", FILENAME + " cannot read the file! " + e.toString() );
        }

        return check;
    }

    /**
     * Passes a presized array, so toArray fills and returns that same array; an empty list gives a
     * length-0 array.
     */
    public static String[] toStringArray(ArrayList<String> list) {
        String[] stringArray = new String[list.size()];
        return list.toArray(stringArray);
    }

    public static Integer[] toIntegerArray(ArrayList<Integer> list) {
        Integer[] integerArray = new Integer[list.size()];
        return list.toArray(integerArray);
    }

    /**
     * Packs the six values into an Attributes and inserts them through addPassword, which opens
     * and closes the database once.
     */
    public void addData(String title, String address, String username, String password, String comment, String date) {
        Attributes data = new Attributes();

        data.setTitle(title);
        data.setAddress(address);
        data.setComment(comment);
        data.setPassword(password);
        data.setDate(date);
        data.setUsername(username);

        addPassword(data);

    }

    /**
     * An id not in the table deletes nothing and raises no error.
     */
    public void deleteRow(int id){
        SQLiteDatabase db = getWritableDatabase();
        String clear = "DELETE FROM " + TABLE_PASS + " WHERE " + COLUMN_ID + "='" + id + "'";
        db.execSQL(clear);
        db.close();
    }

    /**
     * Overwrites all six data columns of the row whose _id equals id, leaving _id as it is; a null
     * field in data sets its column to NULL.
     */
    public void updateData(Attributes data, Integer id){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TITLE,data.getTitle());
        cv.put(COLUMN_USERNAME,data.getUsername());
        cv.put(COLUMN_ADDRESS,data.getAddress());
        cv.put(COLUMN_PASSWORD,data.getPassword());
        cv.put(COLUMN_COMMENT,data.getComment());
        cv.put(COLUMN_DATE,data.getDate());
        db.update(TABLE_PASS,cv,COLUMN_ID + "=" + id,null);
        db.close();
    }

    /**
     * Because _id is unique, the loop runs at most once; for an unknown id the returned Attributes
     * has no field set, set_id included.
     */
    public Attributes getData(int id) {
        Attributes data = new Attributes();
        SQLiteDatabase db = getWritableDatabase();

        String query = "SELECT * FROM " + TABLE_PASS + " WHERE " + COLUMN_ID + "='" + id + "'";

        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        while (c.isAfterLast() == false) {

            if (c.getString(c.getColumnIndex(COLUMN_ID)) != null) {
                data.setAddress(c.getString(c.getColumnIndex(COLUMN_ADDRESS)));
                data.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                data.setUsername(c.getString(c.getColumnIndex(COLUMN_USERNAME)));
                data.setPassword(c.getString(c.getColumnIndex(COLUMN_PASSWORD)));
                data.setComment(c.getString(c.getColumnIndex(COLUMN_COMMENT)));
                data.setDate(c.getString(c.getColumnIndex(COLUMN_DATE)));
                data.set_id(c.getInt(c.getColumnIndex(COLUMN_ID)));
            }
            c.moveToNext();
        }

        db.close();
        c.close();
        return data;
    }

    /**
     * Blocks until the reply is read or a timeout hits, and Android rejects network calls on the
     * main thread, so callers must run it in the background. Line breaks in the reply are dropped.
     */
    public String getReplyFromServer(String url_string) {

        StringBuilder result = new StringBuilder();
        // Logs only the part before '?', so query values are kept out of the log.
        Log.e("url is",url_string.split("\\?")[0]);
        try {
            URL url = new URL(url_string);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            // 20000 ms is 20 seconds, applied separately to connecting and to each read.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);

            // Any status other than 200 returns an empty string without reading the body.
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null)
                    result.append(line);
            }
        } catch (Exception e) {
            // Catches any failure, a malformed URL included; text read before the failure is still
            // returned.
            Log.e("log_tag", "Error parsing data " + result.toString());
            e.printStackTrace();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return result.toString();
    }

}
