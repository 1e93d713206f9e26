/*
 * Checks that LetterHandler passes data on to onLetter only when the data is non-empty and no
 * error came with it. The anonymous subclass records each string it receives.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import app.openinstall.model.AppData;
import app.openinstall.model.InstallError;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** LetterHandler (FlagHandler runs in InstallDataTest through InstallSdk.getWakeUp). */
public class LetterHandlerTest {

    @Test
    public void onlyNonEmptyDataWithoutErrorIsPassedOn() {
        List<String> got = new ArrayList<>();
        LetterHandler letters = new LetterHandler() {
            public void onLetter(AppData data) {
                got.add(data.getData());
            }
        };
        AppData data = new AppData();
        // Empty data with no error is dropped.
        letters.handle(data, null);
        data.setData("x");
        // Data is now set, but the call carries an error, so nothing is recorded.
        letters.handle(data, new InstallError(-1, "net"));
        letters.handle(data, null);
        assertEquals(List.of("x"), got);
    }
}
