// Stand-in for the business platform's class: what an operation did.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {
    private final List<Object> successPkIds = new ArrayList<>();
    private final List<String> errorMessages = new ArrayList<>();

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }
}
