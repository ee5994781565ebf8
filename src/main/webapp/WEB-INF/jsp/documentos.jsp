<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SGD - Documentos</title></head>
<body>
<h1>Documentos</h1>
<p>Usuario: <s:property value="#session.usuarioId"/> | <s:a action="Inicio">Desconectar</s:a></p>
<s:actionmessage/>
<s:fielderror/>
<s:form action="ListaDocumentos_execute">
	Carpeta: <s:select name="selectCarpeta" list="carpetas" listKey="carIdentificador" listValue="carNombre" onchange="this.form.submit()"/>
	<s:submit value="Ver"/>
</s:form>
<s:form action="ListaDocumentos_listaCribada">
	<s:hidden name="selectCarpeta"/>
	Tipo: <s:select name="tiposBusqueda" list="lsTiposBusqueda"/>
	Nombre: <s:textfield name="nombreBusqueda"/>
	<button type="submit" name="selectAccion" value="Buscar">Buscar</button>
</s:form>
<table border="1">
	<tr><th>Id</th><th>Nombre</th><th>Descripción</th><th>Estado</th><th>Formato</th><th>Bloqueado por</th></tr>
	<s:iterator value="documentos">
	<tr>
		<td><s:a action="ListaDocumentos_editDocumento"><s:param name="selectDocumento" value="docIdentificador"/><s:param name="selectCarpeta" value="docCarpetaId"/><s:property value="docIdentificador"/></s:a></td>
		<td><s:property value="docNombre"/></td>
		<td><s:property value="docDescripcion"/></td>
		<td><s:property value="docEstado"/></td>
		<td><s:property value="docFormato"/></td>
		<td><s:property value="docUsuarioBloq"/></td>
	</tr>
	</s:iterator>
</table>
<h2>Documento</h2>
<s:form action="ListaDocumentos_opcionFormulario">
	<s:hidden name="selectCarpeta"/>
	<s:hidden name="selectDocumento" value="%{documento.docIdentificador}"/>
	<s:hidden name="documento.docIdentificador"/>
	<s:hidden name="nombreCarpeta"/>
	<s:hidden name="documento.docFechaAlta"/>
	<s:hidden name="documento.docFechaModif"/>
	<s:hidden name="documento.docUsuarioBloq"/>
	<s:hidden name="documento.docFechaBloq"/>
	<p>Identificador: <s:property value="documento.docIdentificador"/> | Carpeta: <s:property value="nombreCarpeta"/></p>
	<p>Nombre: <s:textfield name="documento.docNombre"/></p>
	<p>Descripción: <s:textfield name="documento.docDescripcion" size="60"/></p>
	<p>Estado: <s:textfield name="documento.docEstado"/></p>
	<p>Formato: <s:select name="documento.docFormato" list="{'docx','xlsx','pdf','txt'}" headerKey="" headerValue=""/></p>
	<p>Tipo: <s:select name="tiposSelect" list="tiposNombre" onchange="this.form.action='ListaDocumentos_execute.action';this.form.submit()"/></p>
	<s:iterator value="atributos" status="st">
	<p><s:property value="atrNombre"/>: <s:textfield name="atrPersValor%{#st.count}" value="%{atrColumna}"/></p>
	</s:iterator>
	<p>Alta: <s:date name="documento.docFechaAlta" format="dd MMMM yyyy"/> | Modificación: <s:date name="documento.docFechaModif" format="dd MMMM yyyy"/>
	| Bloqueado por: <s:property value="documento.docUsuarioBloq"/> <s:date name="documento.docFechaBloq" format="dd MMMM yyyy"/></p>
	<button type="submit" name="selectAccion" value="Alta">Alta</button>
	<button type="submit" name="selectAccion" value="Modificacion">Modificación</button>
	<button type="submit" name="selectAccion" value="Baja" formaction="ListaDocumentos_opcionFormularioBaja.action">Baja</button>
	<button type="submit" name="selectAccion" value="Bloquear" formaction="ListaDocumentos_opcionFormularioBloquear.action">Bloquear / Desbloquear</button>
	<button type="submit" name="selectAccion" value="Contenido" formaction="ListaDocumentos_opcionFormularioContenido.action">Contenido</button>
	<button type="submit" name="selectAccion" value="Registrar">Registrar</button>
	<button type="submit" name="selectAccion" value="Copiar">Copiar</button>
	<button type="submit" name="selectAccion" value="Pegar" formaction="ListaDocumentos_opcionFormularioPegar.action">Pegar</button>
</s:form>
</body>
</html>
