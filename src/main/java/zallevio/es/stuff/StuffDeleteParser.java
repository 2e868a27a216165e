/*
 * Gson model for the reply to deleting a reward: status fields plus a Data part with the user's
 * remaining stuff and code, all as strings. Fields are filled by JSON key name. Unlike
 * StaticContentParser it is not Serializable, so it cannot be put into an intent as a Serializable
 * extra.
 */
package zallevio.es.stuff;

/**
 * Gson response model for deleting a reward: the user's remaining stuff and Amazon code.
 */
public class StuffDeleteParser {

    String status_code;
    String error_code;
    String message;
    /**
     * Null when the reply has no data key.
     */
    Data data;

    public static class Data {

        /**
         * All three values are strings, so any numeric use needs parsing by the caller.
         */
        String user_stuff;
        String code;
        String code_amount;

        @Override
        public String toString() {
            return "Data [user_stuff=" + user_stuff
                    + ", code=" + code
                    + ", code_amount=" + code_amount + "]";
        }

        public String getUser_stuff() {
            return user_stuff;
        }

        public void setUser_stuff(String user_stuff) {
            this.user_stuff = user_stuff;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode_amount() {
            return code_amount;
        }

        public void setCode_amount(String code_amount) {
            this.code_amount = code_amount;
        }
    }

    /**
     * Includes Data through its own toString, or prints null when data is absent.
     */
    @Override
    public String toString() {
        return "StuffDeleteParser [status_code=" + status_code
                + ", error_code=" + error_code
                + ", message=" + message
                + ", data=" + data + "]";
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
