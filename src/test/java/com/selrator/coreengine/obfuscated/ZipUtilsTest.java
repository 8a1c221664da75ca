package com.selrator.coreengine.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The raw data folder's zip, as the engine makes it for upload. */
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filesOfOneNameInTwoSubfoldersBothGoIntoTheZip() throws Exception {
        File raw = folder.newFolder("T1_1");
        Files.writeString(new File(raw, "T1_Location.csv").toPath(), "fix");
        for (String sub : new String[] {"a", "b"}) {
            new File(raw, sub).mkdir();
            Files.writeString(new File(raw, sub + "/log.txt").toPath(), sub);
        }
        File zip = new File(folder.getRoot(), "T1_1.zip");
        assertTrue(ZipUtils.zipFolder(raw.getPath(), zip.getPath()));
        try (ZipFile archive = new ZipFile(zip)) {
            assertEquals(List.of("T1_Location.csv", "a/log.txt", "b/log.txt"),
                    archive.stream().map(ZipEntry::getName).sorted().collect(Collectors.toList()));
        }
    }
}
