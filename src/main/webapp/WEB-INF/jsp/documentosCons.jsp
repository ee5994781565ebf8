<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SGD - Consulta de documentos</title></head>
<body>
<h1>Consulta de documentos</h1>
<p>Usuario: <s:property value="#session.usuarioId"/> | <s:a action="Inicio">Desconectar</s:a></p>
<s:actionmessage/>
<s:fielderror/>
<s:form action="ListaDocumentosCons_execute">
	Carpeta: <s:select name="selectCarpeta" list="carpetas" listKey="carIdentificador" listValue="carNombre" onchange="this.form.submit()"/>
	<s:submit value="Ver"/>
</s:form>
<s:form action="ListaDocumentosCons_listaCribada">
	<s:hidden name="selectCarpeta"/>
	Tipo: <s:select name="tiposBusqueda" list="lsTiposBusqueda"/>
	Nombre: <s:textfield name="nombreBusqueda"/>
	<button type="submit" name="selectAccion" value="Buscar">Buscar</button>
</s:form>
<table border="1">
	<tr><th>Id</th><th>Nombre</th><th>Descripción</th><th>Estado</th><th>Formato</th></tr>
	<s:iterator value="documentos">
	<tr>
		<td><s:a action="ListaDocumentosCons_editDocumento"><s:param name="selectDocumento" value="docIdentificador"/><s:param name="selectCarpeta" value="docCarpetaId"/><s:property value="docIdentificador"/></s:a></td>
		<td><s:property value="docNombre"/></td>
		<td><s:property value="docDescripcion"/></td>
		<td><s:property value="docEstado"/></td>
		<td><s:property value="docFormato"/></td>
	</tr>
	</s:iterator>
</table>
<h2>Documento</h2>
<s:form action="ListaDocumentosCons_opcionFormulario">
	<s:hidden name="selectCarpeta"/>
	<s:hidden name="documento.docIdentificador"/>
	<p>Identificador: <s:property value="documento.docIdentificador"/> | Carpeta: <s:property value="nombreCarpeta"/></p>
	<p>Nombre: <s:property value="documento.docNombre"/></p>
	<p>Descripción: <s:property value="documento.docDescripcion"/></p>
	<p>Estado: <s:property value="documento.docEstado"/> | Formato: <s:property value="documento.docFormato"/> | Tipo: <s:property value="tiposSelect"/></p>
	<s:iterator value="atributos">
	<p><s:property value="atrNombre"/>: <s:property value="atrColumna"/></p>
	</s:iterator>
	<p>Alta: <s:date name="documento.docFechaAlta" format="dd MMMM yyyy"/> | Modificación: <s:date name="documento.docFechaModif" format="dd MMMM yyyy"/></p>
	<button type="submit" name="selectAccion" value="Contenido">Contenido</button>
</s:form>
</body>
</html>
