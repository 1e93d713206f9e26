/*
 * Reads and writes whole text files, creating missing parents first and ignoring IO errors, so
 * callers get an empty or partial string instead of an exception.
 */
package app.valnotix;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    public static void createFileIfAbsent(File file) {
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Does nothing if the file exists; a failure here only shows up as a failed write
            // below.
            file.createNewFile();
        } catch (Exception ex) {
        }
    }

    public static void writeFile(File file, String contents, boolean append) {
        writeFileInternal(file, contents, false, append);
    }

    /**
     * appendNewline adds a line separator after the text; writeFile always passes false.
     */
    public static void writeFileInternal(File file, String text, boolean appendNewline, boolean append) {
        createFileIfAbsent(file);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // append false truncates the file before writing, which is how EventCache rewrites its
            // files.
            fileWriter = new FileWriter(file, append);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(text);
            if (appendNewline) {
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
        } catch (IOException ex) {
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException ex) {
            }

        }
    }

    public static String readFile(File file) {
        StringBuilder sb = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            // readLine drops line terminators, so lines are joined directly: a file holding "a;"
            // and "b;" on two lines reads as "a;b;".
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException ex) {
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ex) {
            }

        }
        // A missing file throws FileNotFoundException, which is an IOException, so this returns an
        // empty string.
        return sb.toString();
    }
}
