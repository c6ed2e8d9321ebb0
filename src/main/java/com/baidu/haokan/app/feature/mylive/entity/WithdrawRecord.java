/*
 * Models one history row with an order id, amount, time and status, and builds lists of them from
 * a JSON array. parseList is the entry point: it creates a record per JSON object, fills it
 * through the setters, turns a seconds-based creation time into a formatted string and maps the
 * numeric status to a localized label. Each getter and setter, and equals, first asks the static
 * $ic hook and uses its result when it gives one; otherwise it works on the field directly.
 * Equality and hashing rest on orderId alone, so two rows with the same order id count as the same
 * in sets and list lookups.
 */
package com.baidu.haokan.app.feature.mylive.entity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawRecord {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String orderId;
    public String amount;
    /**
     * Category passed in by the caller of parseList and shared by every record of one call; it is
     * not read from the JSON.
     */
    public int type;
    public String message;
    /**
     * Already formatted as yyyy-MM-dd HH:mm; it stays null when create_time is absent, not purely
     * digits, or too large to parse.
     */
    public String timeStamp;
    /**
     * Localized label, or null for any status code other than 0 or 1.
     */
    public String status;

    public WithdrawRecord() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    /**
     * Like every setter here, skips the assignment when the hook returns a non-null result.
     */
    public void setOrderId(String orderId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048579, this, orderId) != null) return;
        this.orderId = orderId;
    }

    public void setType(int type) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048588, this, type) != null) return;
        this.type = type;
    }

    public void setMessage(String message) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048585, this, message) != null) return;
        this.message = message;
    }

    public void setAmount(String amount) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048580, this, amount) != null) return;
        this.amount = amount;
    }

    public void setTimeStamp(String timeStamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048587, this, timeStamp) != null) return;
        this.timeStamp = timeStamp;
    }

    public void setStatus(String status) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048586, this, status) != null) return;
        this.status = status;
    }

    /**
     * Returns the hook's value when it answers, otherwise the field; the getters below follow the
     * same pattern.
     */
    public String getOrderId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048576, this);
            if (interceptResult != null) {
                return (String) interceptResult.objValue;
            }
        }
        return orderId;
    }

    public int getType() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048584, this);
            if (interceptResult != null) {
                return interceptResult.intValue;
            }
        }
        return type;
    }

    public String getMessage() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048581, this);
            if (interceptResult != null) {
                return (String) interceptResult.objValue;
            }
        }
        return message;
    }

    public String getAmount() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048577, this);
            if (interceptResult != null) {
                return (String) interceptResult.objValue;
            }
        }
        return amount;
    }

    public String getTimeStamp() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048583, this);
            if (interceptResult != null) {
                return (String) interceptResult.objValue;
            }
        }
        return timeStamp;
    }

    public String getStatus() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048582, this);
            if (interceptResult != null) {
                return (String) interceptResult.objValue;
            }
        }
        return status;
    }

    /**
     * Returns null, not an empty list, when type is -1 or the array is null or empty, so callers
     * must check for null. Otherwise the list holds one record per element that is a JSON object,
     * in array order, and skips any other element. context supplies the status strings.
     */
    public static List<WithdrawRecord> parseList(Context context, JSONArray jsonArray, int type) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeLLI(65537, null, context, jsonArray, type);
            if (interceptResult != null) {
                return (List) interceptResult.objValue;
            }
        }
        List<WithdrawRecord> result = null;
        // A new formatter per call, so nothing is shared between calls; it uses the device's
        // default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (type == -1) {
            return null;
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            result = new ArrayList<WithdrawRecord>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject recordJson = jsonArray.optJSONObject(i);
                if (recordJson != null) {
                    WithdrawRecord record = new WithdrawRecord();
                    record.setType(type);
                    record.setOrderId(recordJson.optString("order_id"));
                    record.setMessage(recordJson.optString("title"));
                    // Prefers scores over money, and whichever is present becomes text through
                    // toString, so a numeric 12.5 becomes "12.5". With neither key, amount stays
                    // null.
                    Object amount = recordJson.opt("scores");
                    if (amount == null) {
                        amount = recordJson.opt("money");
                    }
                    if (amount != null) {
                        record.setAmount(amount.toString());
                    }
                    String unixTimeStamp = recordJson.optString("create_time");
                    // isDigitsOnly rules out signs and decimal points, so only non-negative whole
                    // numbers of seconds reach parseLong.
                    if (!TextUtils.isEmpty(unixTimeStamp) && TextUtils.isDigitsOnly(unixTimeStamp)) {
                        try {
                            // Seconds to milliseconds for Date, so 90 becomes 90000. A digit
                            // string beyond the long range makes parseLong throw; the catch leaves
                            // timeStamp null and still keeps the record.
                            long time = Long.parseLong(unixTimeStamp) * 1000;
                            record.setTimeStamp(format.format(new Date(time)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // optInt gives 0 for a missing status, so a record without one gets the
                    // t_dou_handling label.
                    int status = recordJson.optInt("status");
                    if (status == 0) {
                        record.setStatus(context.getString(R.string.t_dou_handling));
                    } else if (status == 1) {
                        record.setStatus(context.getString(R.string.my_live_success));
                    }
                    result.add(record);
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeL(1048578, this, obj);
            if (interceptResult != null) {
                return interceptResult.booleanValue;
            }
        }
        if ( obj == null || !(obj instanceof WithdrawRecord) ) {
            return false;
        }
        // Compares order ids only; amount, type, time and status do not affect equality.
        return orderId.equals(((WithdrawRecord) obj).orderId);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing orderId alone, and a null orderId hashes to 0. Unlike the
        // other methods, this one does not consult the hook.
        return orderId == null ? 0 : orderId.hashCode();
    }
}
