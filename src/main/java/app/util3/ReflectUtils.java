/*
 * Reflection helpers that find a field or method by name on an object's class or any superclass
 * and make it accessible, plus one that grows an array field by putting new elements in front.
 * NativeLibraryLoader uses them to reach and rewrite the class loader's path list fields.
 */
package app.util3;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

// 反射工具类
public class ReflectUtils {
    /**
     * 合并路径，将目标路径放在指定field的数组头部
     * @param target
     *            指定field的对象
     * @param fieldName
     *            指定field的名称
     * @param extraElements
     *            待合并的路径
     */
    public static void prependToArrayField(Object target, String fieldName, Object[] extraElements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        // The field's value must be a non-null object array; a primitive array or null makes the
        // cast or the length access fail.
        Field field = findField(target, fieldName);
        Object[] original = (Object[]) field
            .get(target);

        // The new array takes the original's component type, so a File[] field stays a File[] and
        // field.set accepts it. Example: original [a, b] with extras [x] becomes [x, a, b].
        Object[] combined = (Object[]) Array.newInstance(original
                .getClass().getComponentType(),
            original.length + extraElements.length);
        System.arraycopy(extraElements, 0, combined, 0,
                extraElements.length);
        System.arraycopy(original, 0, combined,
                extraElements.length, original.length);

        field.set(target, combined);
    }

    /**
     * 查询指定对象的字段（含父类），提供了更加方便的调用方式
     * @param target
     *            指定字段所属的对象
     * @param fieldName
     *            指定字段的名称
     * @return 指定字段
     */
    public static Field findField(Object target, String fieldName) throws NoSuchFieldException {
        Class clazz = target.getClass();
        // Walks upward from the runtime class; the first declaration found wins, so a subclass
        // field of the same name hides the superclass one. Reaching the top without a match
        // throws, naming the runtime class.
        while (true) {
            try {
                Field field = clazz.getDeclaredField(fieldName);

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
                if (clazz != null) {

                    continue;
                }

                throw new NoSuchFieldException("Field " + fieldName
                        + " not found in " + target.getClass());
            }
        }
    }

    /**
     * 查询指定对象的Method（含父类），提供了更加方便的调用方式
     * @param target
     *            目标Method所属的对象
     * @param methodName
     *            指定Method的名称
     * @param parameterTypes
     *            指定Method的参数类型
     * @return 目标Method
     * @throws NoSuchMethodException
     */
    public static Method findMethod(Object target, String methodName,
                                    Class<?>... parameterTypes) throws NoSuchMethodException {
        Class clazz = target.getClass();
        while (true) {
            try {
                // getDeclaredMethod needs the exact parameter types, so a method declared with a
                // supertype parameter is not matched when a subtype is passed; the search climbs
                // superclasses as in findField.
                Method method = clazz.getDeclaredMethod(methodName,
                        parameterTypes);

                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
                if (clazz != null) {
                    continue;
                }
                throw new NoSuchMethodException("Method " + methodName
                        + " with parameters "
                        + Arrays.asList(parameterTypes) + " not found in "
                        + target.getClass());
            }
        }
    }
}
