/*
 * Round-trips a CoachMsg through SerializeManager's save and load in a JUnit TemporaryFolder,
 * which is deleted after each test. It also checks that load gives null for both a missing file
 * and one whose bytes are not a serialized object.
 */
package com.dravitec.coach.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravitec.coach.bean.CoachMsg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class SerializeManagerTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void coachMsgIsSavedAndLoadedBack() {
        CoachMsg msg = new CoachMsg();
        msg.setId(7);
        msg.setRealName("张教练");
        msg.setRanking(4.5);
        // The path goes through directories that do not exist yet, so saveFile can only return
        // true by creating them.
        String path = new File(mFolder.getRoot(), "not/yet/there/coach.ser").getPath();

        assertTrue(SerializeManager.saveFile(msg, path));
        CoachMsg loaded = (CoachMsg) SerializeManager.loadFile(path);
        assertEquals(7, loaded.getId());
        assertEquals("张教练", loaded.getRealName());
        assertEquals(4.5, loaded.getRanking(), 0);
    }

    @Test
    public void missingOrDamagedFileLoadsAsNull() throws Exception {
        assertNull(SerializeManager.loadFile(new File(mFolder.getRoot(), "none.ser").getPath()));
        File damaged = mFolder.newFile("damaged.ser");
        FileOutputStream out = new FileOutputStream(damaged);
        out.write("not serialized".getBytes("UTF-8"));
        out.close();
        // Bytes that are not a serialized object load as null instead of throwing, the same as a
        // missing file.
        assertNull(SerializeManager.loadFile(damaged.getPath()));
    }
}
