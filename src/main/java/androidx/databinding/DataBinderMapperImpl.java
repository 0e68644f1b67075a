package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: it merges the mappers of the former modules,
 * each of which adds the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.xiaofeng.erban.DataBinderMapperImpl());
        addMapper(new com.solnovo.DataBinderMapperImpl());
        addMapper(new com.example.erban_main.DataBinderMapperImpl());
    }
}
