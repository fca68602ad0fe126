// Stand-in for the business platform's class: gives the text itself, with any arguments filled in.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String id, String project, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }
}
