/*
 * Wraps one integer code as a ResultBase result.
 */
package unnamed;

public final class ResultCode extends ResultBase {
    public final int code;

    public ResultCode(int code) {
        this.code = code;
    }
}
