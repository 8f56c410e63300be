/*
 * Holds a waypoint list in two linked forms, text-file items and MAVLink integer mission items,
 * and converts between them. parse reads the text form from a stream into items, and save writes
 * items back out as a header line followed by one text line per item. getMavlinkItems rebuilds the
 * MAVLink list from items on every call, and setMavlinkItems rebuilds items from a given MAVLink
 * list, so items is the list the other methods read. param5 and param6 are scaled by 1e7 to become
 * the integer x and y, and are divided back on the way in.
 */
package com.galsatro.drone.mission.persistence.bean.wpl;

import com.ixbenex.common.msg_mission_item_int;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class GCSWPL {
    private String gcsName;
    private String version;
    /**
     * Both lists start empty, not null, so the converter loops and the loop in save run zero times
     * before any data is loaded.
     */
    private ArrayList<WPLItem> items = new ArrayList<>();
    private ArrayList<msg_mission_item_int> mavlinkItems = new ArrayList<>();

    public String getGcsName() {
        return gcsName;
    }

    public void setGcsName(String gcsName) {
        this.gcsName = gcsName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<WPLItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<WPLItem> items) {
        this.items = items;
    }

    /**
     * Returns the same list object on every call, cleared and refilled from items, so a list kept
     * from an earlier call changes under its holder. Example: param5 = 1.5 gives x = 15000000. The
     * int cast truncates, and a scaled value beyond the int range saturates at Integer.MAX_VALUE
     * or MIN_VALUE.
     */
    public ArrayList<msg_mission_item_int> getMavlinkItems() {
        mavlinkItems.clear();
        for (WPLItem item : items) {
            msg_mission_item_int msg_mission_item = new msg_mission_item_int();
            msg_mission_item.seq=item.getIndex();
            msg_mission_item.current=(short) item.getCurrentWP();
            msg_mission_item.frame=(short) item.getCoordFrame();
            msg_mission_item.command=item.getCommand();
            msg_mission_item.param1=item.getParam1();
            msg_mission_item.param2=item.getParam2();
            msg_mission_item.param3=item.getParam3();
            msg_mission_item.param4=item.getParam4();
            msg_mission_item.x=(int) (item.getParam5()*1e7);
            msg_mission_item.y=(int) (item.getParam6()*1e7);
            // Unlike x and y, z is copied without any scaling.
            msg_mission_item.z=item.getParam7();
            msg_mission_item.autocontinue=(short) item.getAutoContinue();
            mavlinkItems.add(msg_mission_item);
        }
        return mavlinkItems;
    }

    public void setMavlinkItems(ArrayList<msg_mission_item_int> mavlinkItems) {
        // The argument is copied first so that passing the list returned by getMavlinkItems, which
        // is this.mavlinkItems itself, still works; otherwise the clear on the next line would
        // empty the source before the loop reads it.
        ArrayList<msg_mission_item_int> source = new ArrayList<>(mavlinkItems);
        this.mavlinkItems.clear();
        this.mavlinkItems.addAll(source);
        items.clear();
        for (msg_mission_item_int item : source) {
            WPLItem wplItem = new WPLItem();
            wplItem.setIndex(item.seq);
            wplItem.setCurrentWP(item.current);
            wplItem.setCoordFrame(item.frame);
            wplItem.setCommand(item.command);
            wplItem.setParam1(item.param1);
            wplItem.setParam2(item.param2);
            wplItem.setParam3(item.param3);
            wplItem.setParam4(item.param4);
            // Dividing by the double 1e7 gives a double, so x = 15000000 becomes param5 = 1.5.
            wplItem.setParam5(item.x / 1e7);
            wplItem.setParam6(item.y / 1e7);
            wplItem.setParam7(item.z);
            wplItem.setAutoContinue(item.autocontinue);
            items.add(wplItem);
        }

    }

    /**
     * The first line needs at least two fields; the first is gcsName and the last is version. Each
     * later line is appended to items, which is not cleared first. An empty stream, a short header
     * or a bad item line closes the stream and rethrows.
     */
    public void parse(InputStream inputStream) throws Exception {
        try {
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String[] temp = bufferedReader.readLine().trim().split("\\s+"); // "QGC WPL 110", by tabs or spaces
            gcsName = temp[0];
            version = temp[temp.length - 1];
            String line = bufferedReader.readLine();
            while (line != null) {
                WPLItem item = new WPLItem();
                // Items parsed before a failing line stay in items, because nothing removes them
                // on error.
                item.parseFromText(line);
                items.add(item);
                line = bufferedReader.readLine();
            }
            // The stream is closed both here on success and in the catch, so callers cannot read
            // it after parse returns.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (Exception exception) {
                exception.printStackTrace();
                // If closing fails, the close exception is thrown in place of the original one,
                // which is only printed.
                throw exception;
            }
            throw e;
        }
    }

    /**
     * Writes gcsName, WPL and version separated by tabs, then each item's toText output with no
     * separator added, so each toText string has to end its own line. getBytes uses the platform
     * default charset. An exception is printed and not rethrown, and the stream is closed on both
     * paths.
     */
    public void save(OutputStream out) {
        try {
            out.write((gcsName + "\tWPL\t" + version + "\n").getBytes());
            for (WPLItem item : items) {
                out.write(item.toText().getBytes());
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                out.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
