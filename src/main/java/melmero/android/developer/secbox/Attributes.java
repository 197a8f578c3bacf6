/*
 * Plain holder used two ways: as one entry with its own fields, or as a set of column lists
 * covering every saved entry. The entry form is read through the single-value getters, while the
 * list form is read through getId, getTitl and getDat.
 */
package melmero.android.developer.secbox;

import java.util.ArrayList;

//one saved entry, or the columns of the whole list
public class Attributes {

    private int _id;
    /**
     * All six values are free text; the date is kept exactly as typed, so nothing here parses or
     * orders dates.
     */
    private String title, address, username, password, comment, date;

    //columns filled by MyDBHandler.getListPasswords
    private ArrayList<String> addr, titl, user, pass, comm, dat;
    /**
     * Ids of all saved entries; the tests use its size as the entry count and pass one element to
     * MyDBHandler.getData to load that entry.
     */
    private ArrayList<Integer> id;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAddr(ArrayList<String> addr) {
        this.addr = addr;
    }

    public ArrayList<String> getTitl() {
        return titl;
    }

    public void setTitl(ArrayList<String> titl) {
        this.titl = titl;
    }

    public void setUser(ArrayList<String> user) {
        this.user = user;
    }

    public void setPass(ArrayList<String> pass) {
        this.pass = pass;
    }

    public void setComm(ArrayList<String> comm) {
        this.comm = comm;
    }

    public ArrayList<String> getDat() {
        return dat;
    }

    public void setDat(ArrayList<String> dat) {
        this.dat = dat;
    }

    public ArrayList<Integer> getId() {
        return id;
    }

    public void setId(ArrayList<Integer> id) {
        this.id = id;
    }
}
