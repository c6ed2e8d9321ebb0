// Stand-in for the Titan hotfix runtime, the maker's SDK, which no registry serves.
// Only the members that the code calls. Nothing here sets an interceptor, so every
// method of the code runs its own body.
package com.baidu.titan.sdk.runtime;

/** A patch's hook into one class's methods; a call returns null when the patch leaves the method alone. */
public interface Interceptable {
    InterceptResult invokeV(int methodId, Object thisArg);
    InterceptResult invokeL(int methodId, Object thisArg, Object a0);
    InterceptResult invokeZ(int methodId, Object thisArg, boolean a0);
    InterceptResult invokeI(int methodId, Object thisArg, int a0);
    InterceptResult invokeJ(int methodId, Object thisArg, long a0);
    InterceptResult invokeF(int methodId, Object thisArg, float a0);
    InterceptResult invokeLL(int methodId, Object thisArg, Object a0, Object a1);
    InterceptResult invokeLLL(int methodId, Object thisArg, Object a0, Object a1, Object a2);
    InterceptResult invokeLLLL(int methodId, Object thisArg, Object a0, Object a1, Object a2, Object a3);
    InterceptResult invokeLLLLL(int methodId, Object thisArg, Object a0, Object a1, Object a2, Object a3, Object a4);
    InterceptResult invokeLI(int methodId, Object thisArg, Object a0, int a1);
    InterceptResult invokeIL(int methodId, Object thisArg, int a0, Object a1);
    InterceptResult invokeLZ(int methodId, Object thisArg, Object a0, boolean a1);
    InterceptResult invokeZL(int methodId, Object thisArg, boolean a0, Object a1);
    InterceptResult invokeII(int methodId, Object thisArg, int a0, int a1);
    InterceptResult invokeLLI(int methodId, Object thisArg, Object a0, Object a1, int a2);
    InterceptResult invokeLII(int methodId, Object thisArg, Object a0, int a1, int a2);
    InterceptResult invokeLLZ(int methodId, Object thisArg, Object a0, Object a1, boolean a2);
    InterceptResult invokeLIL(int methodId, Object thisArg, Object a0, int a1, Object a2);
    InterceptResult invokeLLII(int methodId, Object thisArg, Object a0, Object a1, int a2, int a3);
    InterceptResult invokeLJ(int methodId, Object thisArg, Object a0, long a1);
    InterceptResult invokeLILL(int methodId, Object thisArg, Object a0, int a1, Object a2, Object a3);
    InterceptResult invokeIIL(int methodId, Object thisArg, int a0, int a1, Object a2);
    InterceptResult invokeLLIL(int methodId, Object thisArg, Object a0, Object a1, int a2, Object a3);
    InterceptResult invokeLIII(int methodId, Object thisArg, Object a0, int a1, int a2, int a3);
    InterceptResult invokeIIII(int methodId, Object thisArg, int a0, int a1, int a2, int a3);
    InterceptResult invokeIII(int methodId, Object thisArg, int a0, int a1, int a2);
    InterceptResult invokeLLLI(int methodId, Object thisArg, Object a0, Object a1, Object a2, int a3);
    InterceptResult invokeLF(int methodId, Object thisArg, Object a0, float a1);
    InterceptResult invokeILL(int methodId, Object thisArg, int a0, Object a1, Object a2);
    InterceptResult invokeCommon(int methodId, Object thisArg, Object[] args);
    InterceptResult invokeUnInit(int methodId, InitContext context);
    InterceptResult invokeInitBody(int methodId, InitContext context);
}
