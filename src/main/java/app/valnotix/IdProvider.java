package app.valnotix;

import android.content.Context;

/**
 * 广告标识（OAID）提供者
 */
public interface IdProvider {
    /**
     * 获取 OAID
     * @param context 应用上下文
     * @return OAID
     */
    String getId(Context context);
}
