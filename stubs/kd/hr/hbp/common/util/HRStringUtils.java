// Stand-in for the business platform's class: string helpers.
package kd.hr.hbp.common.util;

import java.util.Objects;

public class HRStringUtils {
    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }
}
