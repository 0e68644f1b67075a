package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: it merges the mappers of the former modules,
 * each of which adds the mappers it depends on. They are named, as feature modules are, so that a
 * module left out of the build (README) leaves the others working. addMapper takes the package
 * (it appends ".DataBinderMapperImpl" itself).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.xiaofeng.erban");
        addMapper("com.solnovo");
        addMapper("com.example.erban_main");
    }
}
