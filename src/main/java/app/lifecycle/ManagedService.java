package app.lifecycle;

/**
 * 可管理的服务接口
 * <p>
 * 定义服务的生命周期：初始化、启动和停止。
 */
public interface ManagedService {

    /** 初始化服务 */
    void initialize();

    /** 启动服务 */
    void start();

    /** 停止服务 */
    void stop();
}
