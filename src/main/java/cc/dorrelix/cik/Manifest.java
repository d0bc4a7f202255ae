/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them without repeating the literals.
 */
package cc.dorrelix.cik;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cc.dorrelix.cik.permission.C2D_MESSAGE";
        public static final String MESSAGE = "cc.dorrelix.cik.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "cc.dorrelix.cik.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "cc.dorrelix.cik.permission.PROCESS_PUSH_MSG";
    }
}
