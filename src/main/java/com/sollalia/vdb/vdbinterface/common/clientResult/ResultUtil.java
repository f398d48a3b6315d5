package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Clase con metodos utiles para tratar objetos PartialResult
 */
public final class ResultUtil {

    /**
     * Devuelve si en el conjunto de resultados existe un objeto de tipo EndResult o ErrorResult.
     * 
     * @param result
     * @return
     */
    public static boolean containsEndOrErrorResult(PartialResult result) {
        // Checks this node, then recurses along getDecorated with one stack frame per node. result
        // must not be null.
        if (result instanceof EndResult || result instanceof ErrorResult) {
            return true;
        }
        // Si hay más resultados
        PartialResult decoratedResult = result.getDecorated();
        if (decoratedResult != null) {
            return containsEndOrErrorResult(decoratedResult);
        }
        return false;
    }

}
